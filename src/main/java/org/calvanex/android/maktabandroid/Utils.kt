/*
 * Static helpers that check whether a URL points at the academy host, read a short app version,
 * and check notification permission.
 */
package org.calvanex.android.maktabandroid

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Build

import java.util.Locale

import pub.devrel.easypermissions.EasyPermissions

class Utils {
    companion object {
        const val baseUrl = "https://academy.example"

        fun isValidUrl(url: String): Boolean {
            val uri = Uri.parse(url.trim())
            val base = Uri.parse(baseUrl)
            val host = uri.host?.lowercase(Locale.ROOT) ?: return false
            return uri.scheme?.lowercase(Locale.ROOT) == base.scheme?.lowercase(Locale.ROOT) &&
                host == base.host?.lowercase(Locale.ROOT)
        }

        fun appVersion(context: Context): String? {
            return try {
                val versionName =
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                // A versionName of "1.2.3-beta" yields "1.2.3". A null versionName or a missing
                // package throws, and the catch turns that into null.
                versionName.split("-").firstOrNull()
            } catch (e: Exception) {
                null
            }
        }

        fun hasNotificationPermission(context: Context): Boolean {
            // Below API 33, posting notifications needs no runtime permission, so the method
            // returns true.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EasyPermissions.hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS)
            } else {
                true
            }
        }
    }
}
