/*
 * Shows the splash layout with the short app version, then at once opens MainActivity with a
 * preload flag and closes itself.
 */
package org.calvanex.android.maktabandroid

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.activity.ComponentActivity

class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // When appVersion returns null, the label keeps its layout text.
        Utils.appVersion(this)?.let {
            findViewById<TextView>(R.id.versionTextView).text =
                getString(R.string.version_string, it)
        }

        val mainActivityIntent = Intent(this, MainActivity::class.java)
        mainActivityIntent.putExtra("preload", true)
        startActivity(mainActivityIntent)

        // Finishing takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish()
    }
}
