package solnero

/**
 * Each onRelease call comes from ListenerHolder.releaseAll, newest listener first.
 */
interface SolneRoListener {
    /**
     * Called when the holder this listener belongs to is released.
     */
    fun onRelease()
}
