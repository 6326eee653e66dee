/*
 * Tests a cold start with no connection. The active network is cleared first, so the app sees no
 * network. The launcher intent must then open SplashActivity, and the analytics SDK must already
 * have logged that activity's resume. The splash must hand over to MainActivity only after about
 * three seconds, and then finish.
 */
package com.quatebex

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherWithoutNetworkTracksSplashAndOpensMenuAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is SplashActivity)
        // The analytics SDK was activated with the config and tracks from the first activity on.
        assertEquals("YOUR_APPMETRICA_API_KEY: SplashActivity resumed", ShadowLog.getLogsForTag("YandexMetrica")[0].msg)

        // With 2.9 s of looper time and no next screen, then 0.2 s more bringing MainActivity, the
        // delay must fall between 2.9 and 3.1 s.
        assertEquals(null, nextScreen(splash, 2_900))
        assertEquals(MainActivity::class.java.name, nextScreen(splash, 200)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
