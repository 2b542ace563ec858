/*
 * launcher() builds whichever activity the package's launch intent names, loading that class by
 * name from the manifest. main() then builds MainActivity from the intent the launcher activity
 * started, so it fails if the launcher starts nothing.
 */
package org.calvanex.android.maktabandroid

import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as Android does: the manifest's launcher intent, then what it starts. */
object Launch {
    fun launcher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    fun main(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher()).nextStartedActivity).setup()
}
