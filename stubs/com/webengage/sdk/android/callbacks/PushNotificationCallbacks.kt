// Stand-in for the WebEngage SDK's PushNotificationCallbacks: only the push click.
package com.webengage.sdk.android.callbacks

import android.content.Context
import com.webengage.sdk.android.actions.render.PushNotificationData

interface PushNotificationCallbacks {
    fun onPushNotificationClicked(context: Context, pushNotificationData: PushNotificationData): Boolean
}
