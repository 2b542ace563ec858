/*
 * Reads an update config once from a Firebase Realtime Database path and copies its title,
 * description and action text into the public properties. It then picks the version entry for the
 * store the app is running from. If the installed version is below that entry's forced version, it
 * shows a bottom sheet that cannot be dismissed. Otherwise, if it is below the latest version, it
 * shows a dismissible one. The sheet's text comes from the fields that check() fills, and its
 * button hands the store URL to the callback.
 */
package org.calvanex.android.maktabandroid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * The callback receives the update URL when the button is tapped; this class never opens the URL
 * itself.
 */
class AppUpdateState(
    private val context: Context,
    private val callback: (String) -> Unit
) {
    var title: String = ""
    var description: String = ""
    var actionText: String = ""
    private val firebaseDatabaseUrl =
        "https://update-config-db.example"

    private val firebaseDatabasePath = "AndroidAppUpdateConfig"

    fun check() {
        val database = FirebaseDatabase.getInstance(firebaseDatabaseUrl)
        val ref = database.getReference(firebaseDatabasePath)
        // The single-value listener fires once; onCancelled is empty, so a read error shows no
        // dialog and leaves the fields unchanged.
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node gives null, so no fields are set and no version check runs.
                val config = snapshot.getValue(AppUpdateConfig::class.java)
                if (config != null) {
                    title = config.title ?: ""
                    description = config.description ?: ""
                    actionText = config.actionText ?: ""
                    config.versions?.let { checkStore(it) }
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun checkStore(versions: Versions) {
        // Only the play and bazaar entries are checked; the charkhoneh entry is parsed but never
        // used, and the other stores show nothing.
        when (Store.getCurrentStore()) {
            Store.PLAY -> versions.play?.let { checkForUpdates(it) }
            Store.BAZAAR -> versions.bazaar?.let { checkForUpdates(it) }
            Store.DIRECT,
            Store.CHARKHONEH,
            Store.UNKNOWN -> {
            }
        }
    }


    private fun checkForUpdates(storeVersion: StoreVersion) {
        val forceUpdateVersion = storeVersion.forceUpdateVersion
        // The forced check comes first: current 1.2.0 against forced 1.3 compares to -1, so the
        // non-cancellable sheet appears and lastUpdateVersion is never read.
        if (forceUpdateVersion != null && compareVersions(
                currentVersion,
                forceUpdateVersion
            ) < 0
        ) {
            showUpdateDialog(context, storeVersion.url ?: "", true)
        } else {
            val lastUpdateVersion = storeVersion.lastUpdateVersion
            if (lastUpdateVersion != null && compareVersions(
                    currentVersion,
                    lastUpdateVersion
                ) < 0
            ) {
                showUpdateDialog(context, storeVersion.url ?: "", false)
            }
        }
    }

    private val currentVersion: String
        get() {
            // Falls back to "1.0.0" when no app version is returned.
            return Utils.appVersion(context) ?: "1.0.0"
        }

    // Compares dotted numeric versions; missing parts count as 0.
    private fun compareVersions(version1: String, version2: String): Int {
        // toInt throws NumberFormatException on a non-numeric part such as "2-beta", and nothing
        // here catches it.
        val parts1 = version1.split(".").map { it.toInt() }
        val parts2 = version2.split(".").map { it.toInt() }
        val maxLength = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            // "1.2" against "1.2.0" pads the missing part with 0 and returns 0; "1.10" against
            // "1.9" returns 1 because parts compare as numbers.
            val v1 = parts1.getOrElse(i) { 0 }
            val v2 = parts2.getOrElse(i) { 0 }
            when {
                v1 > v2 -> return 1
                v1 < v2 -> return -1
            }
        }
        return 0
    }

    private fun showUpdateDialog(
        context: Context,
        url: String,
        forceUpdate: Boolean
    ) {
        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialog)
        // A forced sheet ignores outside taps and the back button.
        dialog.setCanceledOnTouchOutside(!forceUpdate)
        dialog.setCancelable(!forceUpdate)

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_update, null)
        dialog.setContentView(view)

        val titleTextView = view.findViewById<TextView>(R.id.update_title)
        val descriptionTextView = view.findViewById<TextView>(R.id.update_description)
        val button = view.findViewById<Button>(R.id.update_button)

        titleTextView.text = title
        descriptionTextView.text = description
        button.setText(actionText)

        button.setOnClickListener {
            // An empty URL skips the callback, and a forced sheet stays open after a tap.
            if (url.isNotEmpty())
                callback(url)
            if (!forceUpdate)
                dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Property names must match the database keys; nullable vars with defaults give Firebase the
     * no-argument constructor it needs for mapping.
     */
    private data class AppUpdateConfig(
        var actionText: String? = null,
        var description: String? = null,
        var title: String? = null,
        var versions: Versions? = null
    )

    private data class Versions(
        var bazaar: StoreVersion? = null,
        var play: StoreVersion? = null,
        var charkhoneh: StoreVersion? = null
    )

    private data class StoreVersion(
        var forceUpdateVersion: String? = null,
        var lastUpdateVersion: String? = null,
        var url: String? = null
    )
}
