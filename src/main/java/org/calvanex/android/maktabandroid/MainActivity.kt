/*
 * MainActivity hosts a web app in a WebView and shows a splash view until the first page finishes
 * loading, then fades the WebView in. The page reaches native payment code through a JavaScript
 * bridge. PoolakiPayment results go back to the page through callJavaScriptFunction, or as a page
 * load for a successful purchase. Notification intents that carry a "url" extra redirect the
 * WebView, both at creation and when a new intent arrives. poolakiPayment is created only for the
 * BAZAAR store, so each use of it sits behind that store check.
 */
package org.calvanex.android.maktabandroid

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : ComponentActivity(), EasyPermissions.PermissionCallbacks {
    private lateinit var storage: Storage
    private lateinit var appUpdateState: AppUpdateState
    private lateinit var poolakiPayment: PoolakiPayment
    private lateinit var webView: WebView
    private lateinit var splashView: View
    /**
     * Set on the first back press that has no history to go back to, and cleared by a delayed
     * runnable 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val preferences = getSharedPreferences("preferences", MODE_PRIVATE)
        storage = Storage(preferences)

        splashView = findViewById(R.id.splashView)
        splashView.visibility = View.VISIBLE

        webView = findViewById(R.id.web_view)
        webView.visibility = View.INVISIBLE

        Utils.appVersion(this)?.let { version ->
            val versionTextView: TextView = findViewById(R.id.versionTextView)
            versionTextView.text = getString(R.string.version_string, version)
        }

        setupAppUpdateState()
        setupWebView()
        setupBackPressed()
        requestPermissions()

        // The bridge lambdas in setupWebView read poolakiPayment only when the page calls them, so
        // creating it after setupWebView does not break them.
        if (Store.getCurrentStore() == Store.BAZAAR) setupPoolakiPayment()

        handleNotificationData(intent)
        // The app open count is sent as a string, because callJavaScriptFunction quotes every
        // argument.
        callJavaScriptFunction("onCreate", storage.getAppOpenCount().toString())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNotificationData(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        callJavaScriptFunction("onDestroy")
        if (Store.getCurrentStore() == Store.BAZAAR) {
            // The isInitialized check stops the lateinit access from throwing if
            // setupPoolakiPayment never ran.
            if (::poolakiPayment.isInitialized) {
                poolakiPayment.disconnect()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val webViewState = Bundle()
        webView.saveState(webViewState)
        // The WebView history is stored under "webViewState", the same key onRestoreInstanceState
        // reads; if the key is missing, nothing is restored.
        outState.putBundle("webViewState", webViewState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val webViewState = savedInstanceState.getBundle("webViewState")
        webViewState?.let { webView.restoreState(it) }
    }

    private fun setupAppUpdateState() {
        appUpdateState = AppUpdateState(this) { url ->
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
        }
        appUpdateState.check()
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        webView.webChromeClient = MainWebChromeClient(this, webView)
        webView.webViewClient = object : WebViewClient() {
            // URLs that pass Utils.isValidUrl are loaded explicitly in this same WebView and
            // reported as handled; for any other URL, false leaves loading to the WebView's
            // default behaviour.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (Utils.isValidUrl(url)) {
                    view.loadUrl(url)
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Pages finish many times, but the visibility check means the splash is dismissed
                // only on the first finish.
                if (webView.visibility != View.VISIBLE) {
                    showWebView()
                }
            }
        }

        webView.loadUrl("https://app.example/?client=mobile&channel=${Store.getStoreName()}")
        webView.addJavascriptInterface(WebAppInterface(this) { callback ->
            callback.startPaymentConnection {
                if (Store.getCurrentStore() == Store.BAZAAR) poolakiPayment.startPaymentConnection()
            }

            callback.getPaymentConnectionStatus {
                // Stores other than BAZAAR report "failed", so the page never touches the
                // uninitialized poolakiPayment.
                if (Store.getCurrentStore() == Store.BAZAAR) poolakiPayment.getPaymentConnectionStatus() else "failed"
            }

            callback.purchaseProduct {
                if (Store.getCurrentStore() == Store.BAZAAR) poolakiPayment.purchaseProduct(it)
            }
        }, WebAppInterface.BridgeName)
    }

    private fun showWebView() {
        runOnUiThread {
            splashView.visibility = View.GONE
            // Setting alpha to 0 before showing the WebView makes it fade from fully transparent
            // to opaque over 800 ms instead of flashing in.
            webView.alpha = 0f
            webView.visibility = View.VISIBLE
            webView.animate()
                .alpha(1f)
                .setDuration(800)
                .start()
        }
    }

    private fun setupPoolakiPayment() {
        poolakiPayment = PoolakiPayment(this) { callback ->
            callback.connectionStatus {
                callJavaScriptFunction("poolakiStatus", it)
            }

            callback.purchaseSucceed {
                // On success the page is navigated to the given URL rather than being told through
                // a JavaScript call.
                webView.loadUrl(it)
            }

            callback.purchaseFailed { error ->
                callJavaScriptFunction("purchaseFailed", error)
            }

            callback.purchaseCanceled {
                callJavaScriptFunction("purchaseCanceled")
            }
        }

        poolakiPayment.startPaymentConnection()
        Log.d("Poolaki", "Start poolaki payment.")
    }

    private fun setupBackPressed() {
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // WebView history is used up first, and only a back press with no history left
                    // counts toward exiting.
                    webView.canGoBack() -> webView.goBack()
                    else -> handleDoubleBackToExit()
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private fun handleDoubleBackToExit() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes every activity in this task, not just this one.
            finishAffinity()
            return
        }

        doubleBackToExitPressedOnce = true
        Toast.makeText(this, R.string.exit_message, Toast.LENGTH_SHORT).show()

        // For example, a press at 0 ms shows the toast, and a second press before 2000 ms exits. A
        // second press after 2000 ms finds the flag cleared and only shows the toast again.
        Handler(Looper.getMainLooper()).postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)
    }

    /**
     * Null arguments are dropped, so callJavaScriptFunction("purchaseFailed", "x") evaluates
     * javascript:purchaseFailed("x"); and callJavaScriptFunction("onDestroy") evaluates
     * javascript:onDestroy();.
     */
    private fun callJavaScriptFunction(functionName: String, vararg params: String?) {
        val jsCode = buildString {
            append("javascript:")
            append(functionName)
            append("(")
            // Each parameter is passed as an escaped JavaScript string literal
            append(params.filterNotNull().joinToString(",") { JSONObject.quote(it) })
            append(");")
        }
        Log.d("CallJavaScriptFunction", jsCode)
        webView.evaluateJavascript(jsCode, null)
    }

    private fun handleNotificationData(intent: Intent?) {
        // A null intent, a missing extra or an invalid URL leaves the current page unchanged.
        intent?.getStringExtra("url")?.let { url ->
            if (Utils.isValidUrl(url)) {
                webView.loadUrl(url)
            }
        }
    }

    private fun requestPermissions() {
        if (Utils.hasNotificationPermission(this)) return

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices are never
        // prompted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.request_notification_text),
                Constants.REQUEST_CODE_NOTIFICATION_PERMISSION,
                Manifest.permission.POST_NOTIFICATIONS,
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After a denial the request is made again, unless the user has denied it permanently, in
        // which case asking stops.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissions()
        }
    }

    /**
     * Nothing extra happens on grant, because the permission is only needed for notifications to
     * be shown.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) = Unit
}
