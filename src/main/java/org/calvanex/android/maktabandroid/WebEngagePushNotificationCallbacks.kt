package org.calvanex.android.maktabandroid

import android.content.Context
import android.content.Intent
import com.webengage.sdk.android.actions.render.PushNotificationData
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks

/**
 * A tapped push opens MainActivity with the push's link as the "url" extra; an open MainActivity
 * gets it through onNewIntent.
 */
class WebEngagePushNotificationCallbacks : PushNotificationCallbacks {
    override fun onPushNotificationClicked(context: Context, pushNotificationData: PushNotificationData): Boolean {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("url", pushNotificationData.primeCallToAction.action)
        context.startActivity(intent)
        return true
    }
}
