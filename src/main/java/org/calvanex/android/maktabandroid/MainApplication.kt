/*
 * Sets up Firebase, AppMetrica and WebEngage, in that order, after the parent application's own
 * startup. The Firebase messaging token arrives asynchronously and is passed to WebEngage as its
 * registration ID. AppMetrica also receives a user profile naming the store that
 * Store.getStoreName() returns.
 */
package org.calvanex.android.maktabandroid

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks
import com.webengage.sdk.android.WebEngageConfig
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile

class MainApplication : MyApplication() {

    private val AppMetricaApiKey = "YOUR_APPMETRICA_API_KEY"
    private val WebEngageLicenceCode = "YOUR_WEBENGAGE_LICENCE_CODE"

    override fun onCreate() {
        super.onCreate()

        setupFirebase()
        setupAppMetrica()
        setupWebEngage()
    }

    private fun setupFirebase() {
        FirebaseApp.initializeApp(this)

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            try {
                val newToken = task.result
                WebEngage.get().setRegistrationID(newToken)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun setupAppMetrica() {
        val config = AppMetricaConfig.newConfigBuilder(AppMetricaApiKey).build()
        AppMetrica.activate(this, config)

        // The profile has one custom string attribute, "Store". It is reported right after
        // activation.
        val profile = UserProfile.newBuilder()
            .apply(Attribute.customString("Store").withValue(Store.getStoreName()))
            .build()

        AppMetrica.reportUserProfile(profile)
    }

    private fun setupWebEngage() {
        val config = WebEngageConfig.Builder()
            .setWebEngageKey(WebEngageLicenceCode)
            .setDebugMode(false)
            .build()

        // The config built above takes effect only through the lifecycle callbacks registered
        // next, which receive it together with this application.
        WebEngage.registerPushNotificationCallback(WebEngagePushNotificationCallbacks())

        registerActivityLifecycleCallbacks(
            WebEngageActivityLifeCycleCallbacks(this, config)
        )
    }
}
