// Stand-in for Cafe Bazaar's Poolakey Connection.
package ir.cafebazaar.poolakey

class Connection internal constructor() {
    var state: ConnectionState = ConnectionState.Disconnected
        internal set

    fun disconnect() {
        state = ConnectionState.Disconnected
    }
}
