// Stand-in for Cafe Bazaar's Poolakey SecurityCheck.
package ir.cafebazaar.poolakey.config

sealed class SecurityCheck {
    class Enable(val rsaPublicKey: String) : SecurityCheck()
}
