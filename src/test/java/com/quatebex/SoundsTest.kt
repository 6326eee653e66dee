/*
 * Checks that each sound-effect function creates a new MediaPlayer on its own raw sound and starts
 * it: tap audiox1, success audiox2, bump audiox3. Every player must be released within 200 ms of
 * looper time. The 100 ms media length set by recordSounds lets each sound complete within that
 * wait.
 */
package com.quatebex

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SoundsTest {
    @Test
    fun eachEffectStartsItsRawSoundOnANewPlayer() {
        val sounds = recordSounds()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        onTapButtonSoundEffect(activity)
        onSuccessSoundEffect(activity)
        onBumpSoundEffect(activity)
        onTapButtonSoundEffect(activity)

        val raw = listOf(R.raw.audiox1, R.raw.audiox2, R.raw.audiox3, R.raw.audiox1)
        assertEquals(raw.map { rawSound(it) }, sounds.map { it.dataSource })
        assertEquals(4, sounds.toSet().size)
        sounds.forEach { assertEquals(ShadowMediaPlayer.State.STARTED, it.state) }
        idleUntil(200) { false }
        sounds.forEach { assertEquals(ShadowMediaPlayer.State.END, it.state) } // released once played
    }
}
