// Stand-in for Cafe Bazaar's Poolakey Payment: no Bazaar here, so billing answers unpaid.
package ir.cafebazaar.poolakey

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultRegistry
import ir.cafebazaar.poolakey.callback.ConnectionCallback
import ir.cafebazaar.poolakey.callback.PurchaseCallback
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.request.PurchaseRequest

class Payment(context: Context, config: PaymentConfiguration) {

    fun connect(callback: ConnectionCallback.() -> Unit): Connection {
        val connection = Connection()
        val connectionCallback = ConnectionCallback().apply(callback)
        Handler(Looper.getMainLooper()).post {
            connection.state = ConnectionState.FailedToConnect
            connectionCallback.connectionFailed.invoke(IllegalStateException("Bazaar is not installed"))
        }
        return connection
    }

    fun purchaseProduct(
        registry: ActivityResultRegistry,
        request: PurchaseRequest,
        callback: PurchaseCallback.() -> Unit
    ) {
        // The failure comes at once on the calling thread and no purchase screen opens, as the
        // library would; connect above instead fails through a main-looper post.
        PurchaseCallback().apply(callback).purchaseFailed.invoke(IllegalStateException("Bazaar is not installed"))
    }
}
