package app.window

import androidx.core.util.Consumer

/**
 * Add and remove come in pairs for Consumer<MultiWindowInfo> listeners; removal takes the listener
 * passed to add.
 */
interface MultiWindowListenerRegistry {
    /**
     * multi window information subscribe
     * @param listener listener to accept multi window information changed event
     */
    fun addMultiWindowListener(listener: Consumer<MultiWindowInfo>)
    /**
     * multi window information unsubscribe
     * @param listener listener to accept multi window information changed event
     */
    fun removeMultiWindowListener(listener: Consumer<MultiWindowInfo>)
}
