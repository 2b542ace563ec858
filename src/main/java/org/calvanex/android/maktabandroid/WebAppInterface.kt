/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. They cover toasts,
 * analytics user identification, store and version queries, payment calls and the Play in-app
 * review flow. Payment calls are forwarded to a WebAppInterfaceCallback built in the constructor.
 * The caller's lambda receives that instance before any JavaScript call can reach it, so the
 * caller can set it up first. The WebView invokes the annotated methods on its own bridge thread,
 * not the main thread.
 */
package org.calvanex.android.maktabandroid

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.webengage.sdk.android.WebEngage

import io.appmetrica.analytics.AppMetrica

class WebAppInterface(
    private val activity: Activity,
    private val callback: ((WebAppInterfaceCallback) -> Unit)
) {
    companion object {
        const val BridgeName = "Android"
    }

    private val callbackInstance: WebAppInterfaceCallback
    private lateinit var manager: ReviewManager

    /**
     * The lambda runs synchronously during construction. callbackInstance is assigned once here
     * and never replaced.
     */
    init {
        WebAppInterfaceCallback().also {
            callback.invoke(it)
            callbackInstance = it
        }
    }

    @JavascriptInterface
    fun showToast(toast: String) {
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun setUserId(id: String) {
        // The same id goes to both WebEngage login and the AppMetrica profile, so both analytics
        // tools track one user.
        WebEngage.get().user().login(id)
        AppMetrica.setUserProfileID(id)
    }

    @JavascriptInterface
    fun getStoreName(): String {
        return Store.getStoreName()
    }

    @JavascriptInterface
    fun getAppVersionCode(): String {
        return BuildConfig.VERSION_CODE.toString()
    }

    @JavascriptInterface
    fun getAppVersionName(): String {
        return BuildConfig.VERSION_NAME
    }

    @JavascriptInterface
    fun startPaymentConnection() {
        callbackInstance.startPaymentConnection()
    }

    @JavascriptInterface
    fun getPaymentConnectionStatus(): String {
        return callbackInstance.getPaymentConnectionStatus()
    }

    @JavascriptInterface
    fun purchaseProduct(json: String) {
        callbackInstance.purchaseProduct(json)
    }

    @JavascriptInterface
    fun showRating() {
        // Each call replaces the previous ReviewManager. The listeners below read it only after
        // this assignment.
        manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // If the ReviewInfo request fails, nothing is launched or logged. A successful launch only
        // means the flow finished, not that a review was left.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    // The flow has finished.
                    if (it.isSuccessful) {
                        Log.d("review", "Review flow success.")

                    } else {
                        Log.d("review", "Review flow failed: ${it.exception}")
                    }
                }
            }

        }
    }

}
