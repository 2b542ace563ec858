/*
 * Counts app opens in SharedPreferences under the key counter.
 */
package org.calvanex.android.maktabandroid

import android.content.SharedPreferences

class Storage(private val sharedPreferences: SharedPreferences) {

    fun getAppOpenCount(): Int {
        // Each call adds one and saves it, so the first call ever returns 1 and two calls in one
        // launch count twice.
        val count = sharedPreferences.getInt("counter", 0) + 1
        sharedPreferences.edit().run {
            putInt("counter", count)
            apply()
        }
        return count
    }

}
