package com.quavorio.webview.models

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

/** Orders map entries by their integer key. */
class EntryKeyComparator<T> : Comparator<Map.Entry<Int, T>> {
    /**
     * Sorts in ascending key order, and equal keys compare as 0.
     */
    override fun compare(a: Map.Entry<Int, T>, b: Map.Entry<Int, T>): Int = compareValues(a.key, b.key)
}

/** Completes [result] with the first bass boost the device reports, then stops listening. */
class BassBoostListener(
    private val device: V5DeviceSession,
    private val result: CompletableDeferred<V5BassBoost>,
) : V5Listener {
    override fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevFeat(devInfoMap, isNotify)
        // Other payloads in the map are ignored, and the listener stays registered until a bass
        // boost arrives.
        val boost = devInfoMap.entries.firstOrNull { it.value is V5BassBoost }?.value as? V5BassBoost
        if (boost != null) {
            // Unregister first, so no later report reaches this listener; complete() on an already
            // completed deferred only returns false.
            device.unregisterListener(this)
            result.complete(boost)
        }
    }
}

/** Completes [result] with the first bass boost light the device reports, then stops listening. */
class BassBoostLightListener(
    private val device: V5DeviceSession,
    private val result: CompletableDeferred<V5BassBoostLight>,
) : V5Listener {
    override fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevFeat(devInfoMap, isNotify)
        // Works like BassBoostListener: it waits for the first bass boost light and ignores
        // everything else.
        val light = devInfoMap.entries.firstOrNull { it.value is V5BassBoostLight }?.value as? V5BassBoostLight
        if (light != null) {
            device.unregisterListener(this)
            result.complete(light)
        }
    }
}
