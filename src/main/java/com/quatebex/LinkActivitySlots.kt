/*
 * Hosts a full-screen WebView that loads one fixed start page while the device is online and shows
 * an error layout while it is offline. loadMainPageJoker reposts itself on pollHandler every 200
 * ms, and the mustReconnectionSlots flag decides whether a poll loads the page. The
 * WebChromeClient sends page file inputs to a system image picker, and onActivityResult returns
 * the pick to the stored callback.
 */
package com.quatebex

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.util.concurrent.Executors

class LinkActivitySlots : AppCompatActivity() {
    private var webView: WebView? = null
    /**
     * True means the next poll that finds a network must load the start page. It starts true, so
     * the first online poll loads the page. A load clears it, so later polls leave the page alone.
     * An offline poll sets it again, so the page reloads when the connection returns.
     */
    var mustReconnectionSlots = true
    private var errorConnectionLayout: RelativeLayout? = null
    /**
     * Holds the URL of the most recently finished page, written by onPageFinished.
     */
    private var savedUrlJoker = ""
    private lateinit var progressBar: ProgressBar
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Request code that links the chooser started by openImageChooserActivity to its result in
     * onActivityResult.
     */
    val FILE_CHOOSER_RESULT_CODE = 10001
    /**
     * Callback the WebView passed to onShowFileChooser; it is answered once and then set to null
     * so a later chooser can register a new one.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    private val pollHandler = Handler(Looper.getMainLooper())

    /**
     * Example: while offline, the second block shows the error layout and sets the flag. If the
     * next poll, 200 ms later, finds a network, the first block hides the error layout, loads the
     * page and clears the flag. Polls after that change nothing until the network drops.
     */
    private fun loadMainPageJoker() {
        val isNetworkAvailable = isNetworkAvailableHelp(this, Context.CONNECTIVITY_SERVICE)
        if (isNetworkAvailable && mustReconnectionSlots) {
            mustReconnectionSlots = false
            errorConnectionLayout!!.visibility = View.INVISIBLE
            webView!!.loadUrl("https://slots-page.example/start")
            // The executor thread only schedules the work; the visibility changes run on the main
            // thread after 100 ms, because views may only be touched there.
            val executor = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())
            executor.execute {
                handler.postDelayed({
                    progressBar.visibility = View.INVISIBLE
                    webView!!.visibility = View.VISIBLE
                }, 100)
            }
            // shutdown still lets the task already submitted run, so the delayed reveal is posted.
            executor.shutdown()
        }
        // This check is independent of the branch above, so every offline poll resets the screen
        // to the error state and rearms a reload, even if the page was already showing.
        if (!isNetworkAvailable) {
            progressBar.visibility = View.INVISIBLE
            webView!!.visibility = View.INVISIBLE
            errorConnectionLayout!!.visibility = View.VISIBLE
            mustReconnectionSlots = true
        }
        // Keep polling the connection state
        pollHandler.postDelayed({ loadMainPageJoker() }, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every polling chain posts on pollHandler, so this ends them all with the screen.
        pollHandler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hides the status and navigation bars and lays content out behind them.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link)
        errorConnectionLayout =
            findViewById(R.id.errorLayout)
        progressBar = findViewById(R.id.progressBar)
        webView = findViewById(R.id.webView)
        // The spinner shows first and the page stays hidden until the first successful poll swaps
        // them.
        progressBar.visibility = View.VISIBLE
        webView!!.visibility = View.INVISIBLE
        if (webView != null) {
            val webSettings = webView!!.settings
            webSettings.setSupportZoom(true)
            webSettings.loadWithOverviewMode = true
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true
            webSettings.defaultTextEncodingName = "utf-8"
            webSettings.domStorageEnabled = true
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.builtInZoomControls = true
            // Drop the WebView marker from the user agent
            val userAgent = webSettings.userAgentString
            webSettings.userAgentString = userAgent.replace("; wv", "")
            webSettings.setAppCacheEnabled(true)
            webSettings.databaseEnabled = true
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookies are allowed per WebView; setAcceptCookie alone does not cover
            // them.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            webView!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (url != null) {
                        savedUrlJoker = url
                    }
                }

                // The load waits on handler until it is answered, and the dialog's only button
                // cancels it.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    val currentDialog = AlertDialog.Builder(this@LinkActivitySlots)
                    currentDialog.setMessage("SSL cert invalid")
                    fun cancelLoad(dialog: DialogInterface?, which: Int) {
                        handler?.cancel()
                    }
                    currentDialog.setNegativeButton("Cancel it") { dialog: DialogInterface?, which: Int ->
                        cancelLoad(
                            dialog,
                            which
                        )
                    }
                    val alertDialog = currentDialog.create()
                    alertDialog.show()
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    return false
                }
            }
            webView!!.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // Permissions are requested when write access is missing on API 23 and up, but
                    // the chooser opens at once without waiting for the user's answer.
                    if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val PERMISSIONS = arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        requestPermissions(PERMISSIONS, 1)
                    }
                    // Returning true below means this activity must answer filePathCallback, which
                    // onActivityResultAboveL does when the picker returns.
                    uploadMessageAboveL = filePathCallback
                    openImageChooserActivity()
                    return true
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {

                }
            }
        }
        mainWork()
    }

    /**
     * Each call to loadMainPageJoker posts its own follow-up, so every refresh click starts
     * another 200 ms polling chain next to the first one.
     */
    private fun mainWork() {
        loadMainPageJoker()
        val refreshButton = findViewById<TextView>(R.id.refresh)
        refreshButton.setOnClickListener {
            loadMainPageJoker()
        }
    }

    /**
     * A cancelled pick gives null. A single pick that has data and dataString gives one Uri from
     * dataString, which also replaces any clipData array built just before it. The callback is
     * cleared after it is answered.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
            var results: Array<Uri>? = null
            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (intent!!.data != null) {
                    val dataString = intent.dataString
                    val clipData = intent.clipData
                    if (clipData != null) {
                        results = Array(clipData.itemCount) {
                            val item = clipData.getItemAt(it)
                            item.uri
                        }
                    }
                    if (dataString != null) results = arrayOf(Uri.parse(dataString))
                }

            }
            uploadMessageAboveL!!.onReceiveValue(results)
            uploadMessageAboveL = null
        } catch (e: Exception) {
            Log.e("ERR", e.toString())
        }
    }

    /**
     * Results for other request codes, or with no pending callback, are ignored. The multi-Uri
     * callback takes priority, and result is used only on the single-Uri path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return
            val result = if (data == null || resultCode != RESULT_OK) null else data.data
            when {
                uploadMessageAboveL != null -> {
                    onActivityResultAboveL(requestCode, resultCode, data)
                }

                uploadMessage != null -> {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            }
        }
    }

    /**
     * CATEGORY_OPENABLE limits the picks to images that can be opened as streams, offered through
     * a system chooser.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }
}
