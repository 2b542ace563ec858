/*
 * Copies a Poolakey PurchaseInfo into a data class whose fields are all strings, so a purchase
 * result can be handled as plain text; the companion map function is the only conversion shown.
 */
package org.calvanex.android.maktabandroid

import ir.cafebazaar.poolakey.entity.PurchaseInfo

data class PurchaseInfoModel(
    val orderId: String,
    val purchaseToken: String,
    val payload: String,
    val packageName: String,
    val purchaseState: String,
    val purchaseTime: String,
    val productId: String,
    val originalJson: String,
    val dataSignature: String,
) {
    companion object {
        fun map(purchaseInfo: PurchaseInfo): PurchaseInfoModel {
            // Arguments are positional, so their order must match the constructor's parameters;
            // purchaseState and purchaseTime become text through toString.
            return PurchaseInfoModel(
                purchaseInfo.orderId,
                purchaseInfo.purchaseToken,
                purchaseInfo.payload,
                purchaseInfo.packageName,
                purchaseInfo.purchaseState.toString(),
                purchaseInfo.purchaseTime.toString(),
                purchaseInfo.productId,
                purchaseInfo.originalJson,
                purchaseInfo.dataSignature
            )
        }
    }
}
