// Stand-in for AppMetrica's AppMetrica: sends nothing, keeps what it was handed.
package io.appmetrica.analytics

import android.content.Context
import io.appmetrica.analytics.profile.UserProfile

/**
 * Records calls instead of sending them; the real activate starts AppMetrica's reporting.
 */
object AppMetrica {
    var config: AppMetricaConfig? = null
        private set
    var userProfileId: String? = null
        private set
    val reportedProfiles = mutableListOf<UserProfile>()

    @JvmStatic
    fun activate(context: Context, config: AppMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun reportUserProfile(profile: UserProfile) {
        reportedProfiles.add(profile)
    }

    @JvmStatic
    fun setUserProfileID(id: String?) {
        userProfileId = id
    }
}
