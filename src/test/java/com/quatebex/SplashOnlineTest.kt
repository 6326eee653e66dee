/*
 * Runs SplashActivity against a local config server reached through the JVM's HTTP proxy
 * properties and checks which screen it opens next. A reply of country 2 opens LinkActivitySlots,
 * country 1 opens MainActivity, and a port with nothing listening also opens MainActivity.
 * clearProxy removes the properties so later tests in the same JVM connect directly.
 */
package com.quatebex

import android.content.Intent
import configserver.ConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SplashOnlineTest {
    private fun screenAfterSplash(proxyPort: Int): String {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", proxyPort.toString())
        val splash = launch(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        return nextScreen(splash)!!.component!!.className
    }

    @After
    fun clearProxy() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun countryTwoOpensTheWebScreenAnyOtherTheMenu() {
        for ((country, screen) in listOf("2" to LinkActivitySlots::class, "1" to MainActivity::class)) {
            // Port 0 lets the system choose a free port, which the server's address then reports.
            val server = ConfigServer.start(0, country)
            try {
                assertEquals(screen.java.name, screenAfterSplash(server.address.port))
            } finally {
                server.stop(0)
            }
        }
    }

    @Test
    fun noServerAnsweringOpensTheMenu() {
        // A socket opened on port 0 and closed at once leaves a port that was just free, so
        // connections to it are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(MainActivity::class.java.name, screenAfterSplash(closedPort))
    }
}
