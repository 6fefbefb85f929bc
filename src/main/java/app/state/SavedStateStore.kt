/*
 * Keeps string-keyed values that can be read, written and removed, and packs them into a Bundle
 * for a state registry. Reads prefer a non-null value from a saved flow registered under the same
 * key over the plain map, while writes update the map and any flow registered under that key. On
 * save, flow values and then provider outputs are copied into the map, and the whole map becomes a
 * Bundle that is checked before being returned.
 */
package app.state

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.MutableStateFlow
import registry.BundleChecks
import registry.StateRegistry

class SavedStateStore(initialState: Map<String, Any?> = emptyMap()) {

    private val values = initialState.toMutableMap()

    private val savedStateProviders = mutableMapOf<String, StateRegistry.Provider>()

    private val valueFlows = mutableMapOf<String, MutableStateFlow<Any?>>()

    private val savedFlows = mutableMapOf<String, MutableStateFlow<Any?>>()

    fun <T> get(key: String): T? {
        return try {
            // A flow holding null falls through to the map, so it never hides a map entry for the
            // same key.
            val value = savedFlows[key]?.value
            if (value != null) {
                value as T?
            } else {
                values[key] as T?
            }
        } catch (e: ClassCastException) {
            // On a ClassCastException the key is dropped from the map and from valueFlows, and the
            // caller gets null.
            remove<T>(key)
            null
        }
    }

    fun <T> remove(key: String): T? {
        val removed = values.remove(key)
        valueFlows.remove(key)
        return removed as T?
    }

    fun <T> set(key: String, value: T) {
        values[key] = value
        valueFlows[key]?.value = value
        savedFlows[key]?.value = value
    }

    /**
     * 将状态流和提供者的最新值写回后，汇总为 Bundle
     */
    private fun performSave(store: SavedStateStore): Bundle {
        // Providers run after the flows, so if a key has both, the provider's saveState result
        // overwrites the flow's value in the map.
        store.savedFlows.toMap().forEach { (key, flow) ->
            store.set(key, flow.value)
        }

        store.savedStateProviders.toMap().forEach { (key, provider) ->
            store.set(key, provider.saveState())
        }

        // Every map entry becomes a Bundle entry, and bundleOf throws IllegalArgumentException for
        // a value type it does not support.
        val bundle = bundleOf(*store.values.map { it.key to it.value }.toTypedArray())
        BundleChecks.check(bundle)
        return bundle
    }

    /**
     * Each time the registry asks this provider, performSave runs again on this store.
     */
    val savedStateProvider = StateRegistry.Provider { performSave(this) }
}
