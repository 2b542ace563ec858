// Stand-in for Cafe Bazaar's Poolakey PaymentConfiguration.
package ir.cafebazaar.poolakey.config

class PaymentConfiguration(val localSecurityCheck: SecurityCheck)
