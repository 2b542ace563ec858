package org.calvanex.android.maktabandroid

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.webengage.sdk.android.WebEngage
import io.appmetrica.analytics.AppMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun setsUpWebEngageWithTheInstallTokenAndAppMetricaWithTheStore() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(FirebaseMessaging.getInstance().token.result, WebEngage.get().registrationId)
        assertEquals("direct", AppMetrica.reportedProfiles.last().attributes["Store"])
    }
}
