// Stand-in for Cafe Bazaar's Poolakey PurchaseRequest.
package ir.cafebazaar.poolakey.request

class PurchaseRequest(val productId: String, val payload: String?, val dynamicPriceToken: String?)
