@file:JvmName("SoundsKt")

package com.quatebex

import android.app.Activity
import android.media.MediaPlayer

/**
 * Raw resource IDs passed straight to MediaPlayer.create.
 */
const val SOUND_BUTTON_TAP = R.raw.audiox1
const val SOUND_SUCCESS = R.raw.audiox2
const val SOUND_VERY_BAD_JOB = R.raw.audiox3

fun onTapButtonSoundEffect(context: Activity) {
    onSoundPlay(SOUND_BUTTON_TAP, context)
}

fun onSuccessSoundEffect(context: Activity) {
    onSoundPlay(SOUND_SUCCESS, context)
}

fun onBumpSoundEffect(context: Activity) {
    onSoundPlay(SOUND_VERY_BAD_JOB, context)
}

/**
 * Each call creates its own MediaPlayer, so rapid calls overlap instead of restarting one sound.
 * Each player is released when its sound ends.
 */
fun onSoundPlay(sound: Int, context: Activity) {
    val mp = MediaPlayer.create(context, sound)
    mp.isLooping = false
    mp.setOnCompletionListener { it.release() }
    mp.start()
}
