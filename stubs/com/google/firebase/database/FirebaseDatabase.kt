// Stand-in for Firebase Realtime Database's FirebaseDatabase: an in-memory tree per database URL.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal val root = mutableMapOf<String, Any?>()

    fun getReference(path: String): DatabaseReference =
        DatabaseReference(this, path.split("/").filter { it.isNotEmpty() })

    companion object {
        private val instances = mutableMapOf<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = instances.getOrPut(url) { FirebaseDatabase() }
    }
}
