/*
 * Shared Robolectric helpers for the app tests. They advance the main looper by hand so that
 * countdowns, delays and scrolling run in looper time, and they launch activities whose frames
 * follow that clock. They also catch the next activity a screen starts and capture every
 * MediaPlayer the app creates.
 */
package com.quatebex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Runs the main looper in 100 ms steps, letting the app's own threads (Timer, executors, AsyncTask)
 * work between steps, until done() or until limitMs of looper time have passed.
 */
fun idleUntil(limitMs: Long = 10_000, done: () -> Boolean): Boolean {
    var left = limitMs
    // done is checked before each step, so a condition already true returns true without advancing
    // time. Example: a limit of 250 allows three steps, 300 ms in all, before returning false.
    while (!done()) {
        if (left <= 0) return false
        // The short real sleep gives background threads a chance to post their results before the
        // looper runs. Only looper time counts toward the limit.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        left -= 100
    }
    return true
}

/**
 * Creates, starts and resumes the activity that the intent names, as the system would, and draws its
 * first frame. Frames come only as looper time passes, so animations run at their real pace.
 */
fun launch(intent: Intent): Activity = launchController(intent).get()

/** As launch, but returns the controller, so that a test can pause, stop and destroy the screen. */
fun launchController(intent: Intent): ActivityController<out Activity> {
    ShadowChoreographer.setPaused(true)
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<out Activity>
    val controller = Robolectric.buildActivity(type, intent).setup()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return controller
}

/** The next screen that the activity opens within limitMs, or null. */
fun nextScreen(activity: Activity, limitMs: Long = 10_000): Intent? {
    var next: Intent? = null
    // nextStartedActivity removes the intent it returns, so it is kept the moment it appears and
    // is not seen by a later call.
    idleUntil(limitMs) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next
}

/** Lets MediaPlayer.create play any sound, and returns the players the app creates, in order. */
fun recordSounds(): List<ShadowMediaPlayer> {
    val players = mutableListOf<ShadowMediaPlayer>()
    // Giving every source media info makes any data source playable, 100 ms long with no
    // preparation delay, so started players complete.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    return players
}

/** The data source of a raw sound, as MediaPlayer.create(context, resId) sets it. */
fun rawSound(resId: Int): DataSource = DataSource.toDataSource("android.resource://com.quatebex/$resId")
