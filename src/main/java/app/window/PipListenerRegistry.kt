package app.window

import androidx.core.util.Consumer

/**
 * Same add and remove pairing as the multi-window registry, carrying PipInfo instead.
 */
interface PipListenerRegistry {

    /**
     * pip information subscribe
     * @param listener listener to accept pip information changed event
     */
    fun addPipListener(listener: Consumer<PipInfo>)

    /**
     * pip information unsubscribe
     * @param listener listener to accept pip information changed event
     */
    fun removePipListener(listener: Consumer<PipInfo>)
}
