/*
 * Declares how callers add and remove consumers that are handed Int values.
 */
package config.listeners

import androidx.core.util.Consumer

interface TrimMemoryListenerHost {

    fun addOnTrimMemoryListener(listener: Consumer<Int>)

    fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
