// Stand-in for the WebEngage SDK's PushNotificationData and CallToAction: a push's main link.
package com.webengage.sdk.android.actions.render

class PushNotificationData(val primeCallToAction: CallToAction)

class CallToAction(val action: String)
