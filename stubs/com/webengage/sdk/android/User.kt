// Stand-in for the WebEngage SDK's User: keeps the logged-in user id.
package com.webengage.sdk.android

class User {
    var loggedInId: String? = null
        private set

    fun login(cuid: String) {
        loggedInId = cuid
    }
}
