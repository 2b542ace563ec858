// Stand-in for AppMetrica's UserProfile and UserProfileUpdate: the profile's attributes.
package io.appmetrica.analytics.profile

class UserProfile private constructor(val attributes: Map<String, String>) {

    class Builder internal constructor() {
        private val attributes = mutableMapOf<String, String>()

        fun apply(update: UserProfileUpdate) = this.also { attributes[update.name] = update.value }

        fun build() = UserProfile(attributes.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class UserProfileUpdate internal constructor(val name: String, val value: String)
