package com.quatebex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper in 100 ms steps, letting the app's own threads (Timer, executors, AsyncTask)
 * work between steps, until done() or until limitMs of looper time have passed.
 */
fun idleUntil(limitMs: Long = 10_000, done: () -> Boolean): Boolean {
    var left = limitMs
    while (!done()) {
        if (left <= 0) return false
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        left -= 100
    }
    return true
}

/** Creates, starts and resumes the activity that the intent names, as the system would. */
fun launch(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The next screen that the activity opens within limitMs, or null. */
fun nextScreen(activity: Activity, limitMs: Long = 10_000): Intent? {
    var next: Intent? = null
    idleUntil(limitMs) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next
}

/**
 * The start command (see README): Robolectric launches the manifest's launcher activity under
 * MainApplication and follows the app's own intents, printing each screen it reaches. The network
 * is off unless http.proxyHost points the app at the config server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        if (System.getProperty("http.proxyHost") == null) {
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        }
        println("network: ${if (isNetworkAvailableHelp(app, Context.CONNECTIVITY_SERVICE)) "on" else "off"}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val activity = launch(intent)
            println("screen: ${activity.javaClass.simpleName}")
            intent = nextScreen(activity)
        }
    }
}
