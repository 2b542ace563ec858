/*
 * Holds four replaceable handlers for connection status and purchase outcomes, each starting as a
 * no-op. The same-named functions let a builder lambda swap them, as PoolakiPayment does once on
 * construction.
 */
package org.calvanex.android.maktabandroid

class PoolakiPaymentCallback {
    var connectionStatus : (String) -> Unit = {}
    var purchaseSucceed : (String) -> Unit = {}
    var purchaseFailed : (String?) -> Unit = {}
    var purchaseCanceled : () -> Unit = {}

    fun connectionStatus(block: (String) -> Unit) {
        connectionStatus = block
    }

    fun purchaseSucceed(block: (String) -> Unit) {
        purchaseSucceed = block
    }

    fun purchaseCanceled(block: () -> Unit) {
        purchaseCanceled = block
    }

    fun purchaseFailed(block: (String?) -> Unit) {
        purchaseFailed = block
    }
}
