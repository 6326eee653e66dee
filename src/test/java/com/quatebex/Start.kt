/*
 * Walks the app from its launcher activity through each screen it opens, printing the application
 * class, the network state and each screen's simple name. The walk ends when a screen opens
 * nothing within nextScreen's ten seconds. Earlier screens are never destroyed; only their intents
 * are followed.
 */
package com.quatebex

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        // Without a proxy the active network is cleared, so the app takes its offline path. With
        // one set, the shadow's default connected network stays.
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
