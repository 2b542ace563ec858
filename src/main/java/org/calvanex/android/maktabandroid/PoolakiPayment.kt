/*
 * Wraps the Poolakey billing library for one ComponentActivity. startPaymentConnection must run
 * before getPaymentConnectionStatus or disconnect, because both read the lateinit
 * paymentConnection and throw if it is unset. Purchases come in as JSON and are turned into a
 * PurchaseRequest. Results go out through the handlers that the constructor lambda sets on a
 * PoolakiPaymentCallback. On success, the caller gets its callback URL with the purchase info
 * added as a URL-encoded json query parameter.
 */
package org.calvanex.android.maktabandroid

import android.util.Log
import androidx.activity.ComponentActivity
import com.google.gson.Gson
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.ConnectionState
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck
import ir.cafebazaar.poolakey.request.PurchaseRequest
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class PoolakiPayment(private val context: ComponentActivity, private val callback: (PoolakiPaymentCallback) -> Unit) {

    private lateinit var paymentConnection: Connection
    /**
     * Runs the caller's lambda once on a fresh callback holder. Any handler the lambda does not
     * set stays a no-op.
     */
    private val callbackInstance = PoolakiPaymentCallback().apply(callback)

    private val localSecurityCheck = SecurityCheck.Enable("YOUR_BAZAAR_RSA_PUBLIC_KEY")
    private val paymentConfiguration = PaymentConfiguration(localSecurityCheck)
    /**
     * Built on first access. NONE means the lazy does no locking.
     */
    private val payment by lazy(LazyThreadSafetyMode.NONE) { Payment(context, paymentConfiguration) }

    fun getPaymentConnectionStatus(): String {
        // Maps each of the three connection states to a short string that is passed to
        // connectionStatus.
        return when(paymentConnection.state) {
            ConnectionState.Connected -> "connected"
            ConnectionState.FailedToConnect -> "failed"
            ConnectionState.Disconnected -> "disconnected"
        }
    }

    fun startPaymentConnection() {
        // Each connection event reports the state read from paymentConnection at that moment, not
        // a fixed string.
        paymentConnection = payment.connect {
            connectionSucceed {
                Log.d("poolaki", "connect successfully")
                callbackInstance.connectionStatus.invoke(getPaymentConnectionStatus())
            }
            connectionFailed { throwable: Throwable ->
                Log.d("poolaki", "connection failed: ${throwable.message}", throwable)
                callbackInstance.connectionStatus.invoke(getPaymentConnectionStatus())
            }
            disconnected {
                Log.d("poolaki", "disconnected")
                callbackInstance.connectionStatus.invoke(getPaymentConnectionStatus())
            }
        }
    }

    fun disconnect() {
        paymentConnection.disconnect()
    }

    fun purchaseProduct(json: String) {
        // The JSON must match PurchaseProduct. Its callback field is the URL that the success
        // result is sent to.
        val product = Gson().fromJson(json, PurchaseProduct::class.java)
        purchaseProduct(
                PurchaseRequest(
                        productId = product.productId,
                        payload = product.payload,
                        dynamicPriceToken = product.dynamicPriceToken
                ),
                product.callback
        )
    }

    private fun purchaseProduct(request: PurchaseRequest, callbackUrl : String) {
        // The purchase flow is launched through the activity's result registry.
        payment.purchaseProduct(context.activityResultRegistry, request) {
            purchaseSucceed {
                val purchaseInfo = PurchaseInfoModel.map(it)
                var jsonString = Gson().toJson(purchaseInfo)
                // Encoding keeps quotes, braces and ampersands from breaking the query string. For
                // example, {"a":1} becomes %7B%22a%22%3A1%7D.
                jsonString = URLEncoder.encode(jsonString, StandardCharsets.UTF_8.toString())

                // callback url
                val url = callbackUrl + "?json=" + jsonString

                // The handler receives the full callback URL, not the purchase model itself.
                callbackInstance.purchaseSucceed.invoke(url)
            }
            purchaseCanceled {
                callbackInstance.purchaseCanceled.invoke()
            }
            purchaseFailed {
                // The failure message may be null, which is why the handler takes String?.
                callbackInstance.purchaseFailed.invoke(it.message)
            }
        }
    }

}
