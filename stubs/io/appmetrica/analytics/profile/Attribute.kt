// Stand-in for AppMetrica's Attribute and StringAttribute: custom string attributes only.
package io.appmetrica.analytics.profile

object Attribute {
    @JvmStatic
    fun customString(key: String) = StringAttribute(key)
}

class StringAttribute internal constructor(private val key: String) {
    fun withValue(value: String) = UserProfileUpdate(key, value)
}
