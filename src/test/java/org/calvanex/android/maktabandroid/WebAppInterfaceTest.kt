package org.calvanex.android.maktabandroid

import android.os.Looper
import android.webkit.WebView
import com.webengage.sdk.android.WebEngage
import io.appmetrica.analytics.AppMetrica
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebAppInterfaceTest {

    @Test
    fun androidBridgeAnswersThePage() {
        val activity = Launch.main().get()
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_view)).getJavascriptInterface(WebAppInterface.BridgeName) as WebAppInterface

        assertEquals("direct", bridge.getStoreName())
        assertEquals("204040", bridge.getAppVersionCode())
        assertEquals("2.4.4-direct", bridge.getAppVersionName())
        assertEquals("failed", bridge.getPaymentConnectionStatus())

        bridge.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())

        bridge.setUserId("u1")
        assertEquals("u1", WebEngage.get().user().loggedInId)
        assertEquals("u1", AppMetrica.userProfileId)

        bridge.showRating()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
