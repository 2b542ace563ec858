// Stand-in for Firebase Realtime Database's DatabaseReference: reads and writes the in-memory tree.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    /**
     * Stores the object itself and returns nothing, where the library turns it into plain values
     * and returns a Task.
     */
    fun setValue(value: Any?) {
        var node = database.root
        for (key in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node.getOrPut(key) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
        }
        node[path.last()] = value
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        var value: Any? = database.root
        for (key in path) value = (value as? Map<*, *>)?.get(key)
        Handler(Looper.getMainLooper()).post { listener.onDataChange(DataSnapshot(value)) }
    }
}
