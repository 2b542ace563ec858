/*
 * Checks under Robolectric that pinned resource IDs keep their values and that the splash activity
 * is the app's only launcher entry. Four IDs are compared as literals, and every entry in
 * public.xml is checked against the ID looked up at runtime.
 */
package org.calvanex.android.maktabandroid

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BuildTest {

    @Test
    fun oldResourceIdsHoldAndLauncherIsSplash() {
        assertEquals(2131034145, R.color.black)
        assertEquals(2131492892, R.layout.activity_main)
        assertEquals(2131886649, R.style.Theme_Calvanex)
        assertEquals(2132017155, R.xml.network_security_config)

        val app = RuntimeEnvironment.getApplication()
        // Each public entry yields a type, a name and a hex ID, and the loop below parses that ID
        // in base 16 before comparing it with the runtime lookup.
        val pinned = Regex("""<public type="(\w+)" name="([\w.]+)" id="0x(\w+)"""")
            .findAll(File("src/main/res/values/public.xml").readText()).toList()
        // Exactly 51 entries are expected, so adding or removing one in public.xml means this
        // count must change with it.
        assertEquals(51, pinned.size)
        for (match in pinned) {
            val (type, name, id) = match.destructured
            assertEquals("$type/$name", id.toInt(16), app.resources.getIdentifier(name, type, app.packageName))
        }

        // The query is limited to this package, and the result must be exactly the splash
        // activity.
        val launchers = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        )
        assertEquals(listOf(SplashActivity::class.java.name), launchers.map { it.activityInfo.name })
    }
}
