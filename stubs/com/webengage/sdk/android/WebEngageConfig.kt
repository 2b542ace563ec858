// Stand-in for the WebEngage SDK's WebEngageConfig.
package com.webengage.sdk.android

class WebEngageConfig private constructor(val webEngageKey: String?, val debugMode: Boolean) {

    class Builder {
        private var webEngageKey: String? = null
        private var debugMode = false

        fun setWebEngageKey(key: String) = apply { webEngageKey = key }

        fun setDebugMode(debug: Boolean) = apply { debugMode = debug }

        fun build() = WebEngageConfig(webEngageKey, debugMode)
    }
}
