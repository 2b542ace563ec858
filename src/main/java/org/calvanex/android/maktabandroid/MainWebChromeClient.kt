package org.calvanex.android.maktabandroid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Shows a page's full-screen view (such as a video) over the activity and brings the WebView back
 * when the page leaves full screen.
 */
class MainWebChromeClient(private val activity: Activity, private val webView: WebView) : WebChromeClient() {
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback
        (activity.window.decorView as FrameLayout).addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.visibility = View.GONE
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView ?: return)
        customView = null
        webView.visibility = View.VISIBLE
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
