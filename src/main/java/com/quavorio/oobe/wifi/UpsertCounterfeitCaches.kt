package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.counterfeit.CounterfeitCache

/**
 * Keeps every cache with a non-blank uuid in memory, then hands all of them to the database.
 *
 * @param caches Target data
 */
internal suspend fun upsertCounterfeitCaches(caches: Array<CounterfeitCache>, context: Context) {
    caches.forEach {
        val uuid = it.uuid
        if (!uuid.isBlank()) {
            LocalCacheAdapter.counterfeitCaches[uuid] = it
        }
    }
    // Every cache is inserted, including the blank-uuid ones that were kept out of the map.
    DeviceDbProvider.insertCounterfeitCaches(context, *caches)
}
