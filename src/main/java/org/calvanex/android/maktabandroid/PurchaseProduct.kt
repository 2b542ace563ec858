/*
 * Holds one purchase request; payload and dynamic price token may be null.
 */
package org.calvanex.android.maktabandroid

data class PurchaseProduct(
    val productId: String,
    val payload: String?,
    val dynamicPriceToken: String?,
    val callback: String
)
