/*
 * Looks up a counterfeit cache by uuid, checking LocalCacheAdapter's in-memory map first and
 * querying the database on the IO dispatcher only when that misses; a database hit is added to the
 * map.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.counterfeit.CounterfeitCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getTargetCounterfeitCache(uuid: String, context: Context): CounterfeitCache? = withContext(Dispatchers.IO) {
    val cache = LocalCacheAdapter.counterfeitCaches.get(uuid)
    if (cache != null) {
        cache
    } else {
        val counterfeitCache = DeviceDbProvider.instance.getCounterfeitCache(context, uuid)
        if (counterfeitCache != null) {
            LocalCacheAdapter.counterfeitCaches.put(uuid, counterfeitCache)
            counterfeitCache
        } else {
            // Misses are not recorded, so a uuid found in neither place is queried again on every
            // call.
            null
        }
    }
}
