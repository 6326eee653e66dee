/*
 * Declares the Sounds class, which has no members.
 */
package com.quatebex

class Sounds
