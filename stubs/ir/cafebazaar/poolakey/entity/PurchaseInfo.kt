// Stand-in for Cafe Bazaar's Poolakey PurchaseInfo.
package ir.cafebazaar.poolakey.entity

class PurchaseInfo(
    val orderId: String,
    val purchaseToken: String,
    val payload: String,
    val packageName: String,
    val purchaseState: Int,
    val purchaseTime: Long,
    val productId: String,
    val originalJson: String,
    val dataSignature: String
)
