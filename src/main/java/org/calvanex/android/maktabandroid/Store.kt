/*
 * Maps build flavor names to store identifiers; getCurrentStore always passes "direct", so the
 * current store is always DIRECT.
 */
package org.calvanex.android.maktabandroid

enum class Store(val storeName: String) {
    DIRECT("direct"), PLAY("googleplay"), CHARKHONEH("charkhoneh"), BAZAAR("cafebazaar"), UNKNOWN("unknown");

    companion object {
        fun getCurrentStore(): Store {
            return getStoreByFlavor("direct")
        }

        fun getStoreName(): String {
            return getCurrentStore().storeName
        }

        @JvmStatic
        fun getStoreByFlavor(flavor: String): Store {
            // Flavor keys differ from storeName values: "play" gives PLAY, whose storeName is
            // "googleplay". Any other flavor gives UNKNOWN.
            return when (flavor) {
                "bazaar" -> BAZAAR
                "direct" -> DIRECT
                "play" -> PLAY
                "charkhoneh" -> CHARKHONEH
                else -> UNKNOWN
            }
        }
    }
}
