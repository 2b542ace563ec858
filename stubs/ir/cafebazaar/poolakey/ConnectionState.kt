// Stand-in for Cafe Bazaar's Poolakey ConnectionState.
package ir.cafebazaar.poolakey

enum class ConnectionState { Connected, FailedToConnect, Disconnected }
