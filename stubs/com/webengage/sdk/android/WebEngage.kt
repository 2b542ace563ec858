// Stand-in for the WebEngage SDK's WebEngage: sends nothing, keeps what it was handed.
package com.webengage.sdk.android

import com.webengage.sdk.android.callbacks.PushNotificationCallbacks

/**
 * setRegistrationID only stores the id; the real SDK sends it to WebEngage for push.
 */
class WebEngage private constructor() {
    var registrationId: String? = null
        private set
    private val user = User()

    fun setRegistrationID(id: String?) {
        registrationId = id
    }

    fun user(): User = user

    companion object {
        private val instance = WebEngage()
        val pushNotificationCallbacks = mutableListOf<PushNotificationCallbacks>()

        @JvmStatic
        fun get(): WebEngage = instance

        @JvmStatic
        fun registerPushNotificationCallback(callbacks: PushNotificationCallbacks) {
            pushNotificationCallbacks.add(callbacks)
        }
    }
}
