/*
 * Tests LinkActivitySlots, the WebView screen. It covers one page load per connection, the offline
 * error layout and its refresh button, the SSL error dialog, and the file chooser hand-off between
 * the page and a picker activity. Connectivity is toggled through the ConnectivityManager shadow
 * while looper time passes, so that the screen's periodic network checks notice. The WebView
 * clients are taken from the WebView shadow and called directly with hand-made handlers and
 * chooser parameters.
 */
package com.quatebex

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val connectivity = shadowOf(connectivityManager)
    /**
     * JUnit makes a new instance for each test, so these initializers give every test its own
     * freshly launched screen.
     */
    private val screen = launchController(Intent(app, LinkActivitySlots::class.java))
    private val link = screen.get() as LinkActivitySlots
    private val webView = link.findViewById<WebView>(R.id.webView)
    private fun visible(id: Int) = link.findViewById<View>(id).visibility == View.VISIBLE
    private fun loaded() = shadowOf(webView).lastLoadedUrl

    @Test
    fun pageLoadsOncePerConnectionAndErrorLayoutShowsOffline() {
        // The start page is requested during launch. The progress bar shows and the WebView stays
        // hidden until the load finishes, within a second.
        assertEquals("https://slots-page.example/start", loaded())
        assertTrue(visible(R.id.progressBar) && !visible(R.id.webView))
        assertTrue(idleUntil(1_000) { visible(R.id.webView) })
        assertTrue(!visible(R.id.progressBar) && !visible(R.id.errorLayout))
        // Loading another page and waiting a second shows that the screen does not reload its
        // start page while the connection stays up.
        webView.loadUrl("about:blank")
        idleUntil(1_000) { false }
        assertEquals("about:blank", loaded())

        val network = connectivityManager.activeNetworkInfo
        // Clearing the active network must bring up the error layout within 300 ms and hide the
        // WebView, without loading anything.
        connectivity.setActiveNetworkInfo(null)
        idleUntil(300) { false }
        assertTrue(visible(R.id.errorLayout) && !visible(R.id.webView))
        assertEquals("about:blank", loaded())
        // With the network restored, refresh reloads the start page at once and hides the error
        // layout.
        connectivity.setActiveNetworkInfo(network)
        link.findViewById<TextView>(R.id.refresh).performClick()
        assertEquals("https://slots-page.example/start", loaded())
        assertTrue(!visible(R.id.errorLayout))

        screen.pause().stop().destroy() // the polls end with the screen
        connectivity.setActiveNetworkInfo(null)
        idleUntil(300) { false }
        assertTrue(!visible(R.id.errorLayout))
    }

    @Test
    fun sslErrorDialogCancelsTheLoad() {
        var cancelled = false
        val handler = object : SslErrorHandler() {
            override fun cancel() {
                cancelled = true
            }
        }
        // A null SslError is enough, because only the dialog's message and its negative button's
        // call to cancel on the handler are checked.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("SSL cert invalid", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Cancel it", cancel.text.toString())
        cancel.performClick()
        // Cancel may reach the handler after the click returns, so a short looper wait is allowed.
        assertTrue(idleUntil(100) { cancelled })
    }

    @Test
    fun chosenImageReachesThePageOnceAndCancelGivesNull() {
        val received = mutableListOf<List<Uri>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        fun choose(): Intent {
            // The chrome client must accept the request and start a picker for result with
            // FILE_CHOOSER_RESULT_CODE. The started intent wraps an ACTION_GET_CONTENT for images
            // in EXTRA_INTENT.
            assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, { received.add(it?.toList()) }, params))
            val request = shadowOf(link).nextStartedActivityForResult
            assertEquals(link.FILE_CHOOSER_RESULT_CODE, request.requestCode)
            val chooser = request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
            assertEquals("image/*", chooser.type)
            return request.intent
        }
        val picked = Uri.parse("content://media/images/7")

        val chooser = choose()
        // A result for an unrelated request, code 1, must not reach the page's callback.
        link.startActivityForResult(Intent(Intent.ACTION_VIEW), 1)
        shadowOf(link).receiveResult(shadowOf(link).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(0, received.size)
        // The chooser's result is delivered twice, and the page must receive the picked image
        // exactly once.
        shadowOf(link).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(link).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(listOf(picked)), received)

        // A cancelled pick with no data hands null to the page rather than an empty list.
        shadowOf(link).receiveResult(choose(), Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf(picked), null), received)
    }
}
