package org.calvanex.android.maktabandroid

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.google.firebase.database.FirebaseDatabase
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.actions.render.CallToAction
import com.webengage.sdk.android.actions.render.PushNotificationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val appUrl = "https://app.example/?client=mobile&channel=direct"

    private fun webViewOf(activity: MainActivity): WebView = activity.findViewById(R.id.web_view)

    @Test
    fun loadsStorePageAndTellsItTheOpenCount() {
        val first = shadowOf(webViewOf(Launch.main().get()))
        assertEquals(appUrl, first.lastLoadedUrl)
        assertEquals("javascript:onCreate(\"1\");", first.lastEvaluatedJavascript)

        assertEquals("javascript:onCreate(\"2\");", shadowOf(webViewOf(Launch.main().get())).lastEvaluatedJavascript)
    }

    @Test
    fun firstPageFinishedShowsWebViewAndHidesSplash() {
        val activity = Launch.main().get()
        val webView = webViewOf(activity)
        assertEquals(View.INVISIBLE, webView.visibility)

        shadowOf(webView).webViewClient.onPageFinished(webView, appUrl)

        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splashView).visibility)
    }

    @Test
    fun backGoesBackInHistoryThenNeedsASecondPressWithinTwoSeconds() {
        val activity = Launch.main().get()
        val webView = webViewOf(activity)
        shadowOf(webView).pushEntryToHistory(appUrl)
        shadowOf(webView).pushEntryToHistory("https://academy.example/a")

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(appUrl, webView.url)
        assertFalse(webView.canGoBack())
        assertNull(ShadowToast.getTextOfLatestToast())

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappedPushLoadsItsLinkOnlyOnTheAcademyHost() {
        val controller = Launch.main()
        val app = RuntimeEnvironment.getApplication()
        val callbacks = WebEngage.pushNotificationCallbacks.last()

        callbacks.onPushNotificationClicked(app, PushNotificationData(CallToAction("https://academy.example/x")))
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, tapped.component!!.className)
        assertTrue(tapped.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        controller.newIntent(tapped)
        assertEquals("https://academy.example/x", shadowOf(webViewOf(controller.get())).lastLoadedUrl)

        callbacks.onPushNotificationClicked(app, PushNotificationData(CallToAction("https://other.example/y")))
        controller.newIntent(shadowOf(app).nextStartedActivity)
        assertEquals("https://academy.example/x", shadowOf(webViewOf(controller.get())).lastLoadedUrl)
    }

    @Test
    fun directBuildShowsNoUpdateDialogForANewerVersion() {
        val newer = mapOf("forceUpdateVersion" to "9.0.0", "lastUpdateVersion" to "9.0.0", "url" to "https://academy.example/app")
        FirebaseDatabase.getInstance("https://update-config-db.example").getReference("AndroidAppUpdateConfig").setValue(
            mapOf("title" to "New version", "versions" to mapOf("play" to newer, "bazaar" to newer, "charkhoneh" to newer))
        )

        val activity = Launch.main().get()
        val state = AppUpdateState(activity) {}
        state.check()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("New version", state.title)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
