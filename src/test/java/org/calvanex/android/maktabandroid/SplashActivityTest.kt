package org.calvanex.android.maktabandroid

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherShowsVersionLabelAndStartsMainWithPreload() {
        val splash = Launch.launcher()

        assertTrue(splash is SplashActivity)
        assertEquals(
            splash.getString(R.string.version_string, "2.4.4"),
            splash.findViewById<TextView>(R.id.versionTextView).text.toString()
        )
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("preload", false))
        assertTrue(splash.isFinishing)
    }
}
