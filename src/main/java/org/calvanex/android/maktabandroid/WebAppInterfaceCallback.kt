/*
 * Holds three replaceable handlers. The owner registers lambdas through the overloads that take a
 * block, and bridge code calls the other overloads, which run whatever handler was registered
 * last.
 */
package org.calvanex.android.maktabandroid

/**
 * Every handler defaults to a no-op, so bridge calls the owner never sets do nothing.
 */
class WebAppInterfaceCallback {
    private var startPaymentConnection: () -> Unit = {}
    private var paymentConnectionStatus: () -> String = { "" }
    private var purchaseProduct: (String) -> Unit = {}

    fun startPaymentConnection(block: () -> Unit) {
        startPaymentConnection = block
    }

    fun getPaymentConnectionStatus(block: () -> String) {
        paymentConnectionStatus = block
    }

    fun purchaseProduct(block: (String) -> Unit) {
        purchaseProduct = block
    }

    fun startPaymentConnection() = startPaymentConnection.invoke()

    fun getPaymentConnectionStatus(): String = paymentConnectionStatus.invoke()

    /**
     * The JSON text reaches the registered handler unchanged; the result is whatever that handler
     * returns.
     */
    fun purchaseProduct(json: String) = purchaseProduct.invoke(json)
}
