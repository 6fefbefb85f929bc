package solnero

/**
 * A collection of [SolneRoListeners][SolneRoListener] associated
 * to a single view.
 */
internal class ListenerHolder {
    private val listeners = ArrayList<SolneRoListener>()

    /**
     * Notifies all contained listeners in this collection, last to first.
     */
    fun releaseAll() {
        // Iterates from the end, so the listener added last is notified first.
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }
}
