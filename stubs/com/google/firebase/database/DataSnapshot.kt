// Stand-in for Firebase Realtime Database's DataSnapshot: maps the stored value onto a class.
package com.google.firebase.database

class DataSnapshot internal constructor(private val value: Any?) {

    fun <T> getValue(valueType: Class<T>): T? = valueType.cast(convert(value, valueType))

    private fun convert(value: Any?, type: Class<*>): Any? {
        if (value !is Map<*, *> || Map::class.java.isAssignableFrom(type)) return value
        val constructor = type.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance = constructor.newInstance()
        for ((key, child) in value) {
            // Keys are matched to declared fields and set directly, even private ones, where the
            // library maps through public fields and setters.
            val field = type.declaredFields.find { it.name == key } ?: continue
            field.isAccessible = true
            field.set(instance, convert(child, field.type))
        }
        return instance
    }
}
