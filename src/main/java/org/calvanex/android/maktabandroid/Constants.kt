/*
 * Holds the request code used when asking for notification permission.
 */
package org.calvanex.android.maktabandroid

object Constants {
    const val REQUEST_CODE_NOTIFICATION_PERMISSION = 0
}
