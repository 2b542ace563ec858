// Stand-in for the WebEngage SDK's WebEngageActivityLifeCycleCallbacks: keeps its config, tracks nothing.
package com.webengage.sdk.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Hooks are empty and the context is ignored; the real callbacks track WebEngage sessions.
 */
class WebEngageActivityLifeCycleCallbacks(
    context: Context,
    val config: WebEngageConfig
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
