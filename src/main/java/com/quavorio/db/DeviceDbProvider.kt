package com.quavorio.db

import android.content.Context
import com.quavorio.db.counterfeit.CounterfeitCache

object DeviceDbProvider {

    private var cachedDb: DeviceDb? = null

    /**
     * The database is built once per process from the first caller's context. Contexts passed on
     * later calls are not used to open it.
     */
    private fun getDatabase(context: Context): DeviceDb {
        // Fast path: once the database is set, calls return without taking the lock.
        return cachedDb ?: synchronized(this) {
            // Rechecked under the lock so two threads that both saw null build only one database.
            cachedDb ?: DeviceDb.getDatabase(context).also { cachedDb = it }
        }
    }

    suspend fun insertDeviceCaches(context: Context, vararg deviceCaches: DeviceCache) {
        getDatabase(context).getDeviceCacheDao().insert(*deviceCaches)
    }

    suspend fun insertCalvoLinSecondaryInfoCaches(
        context: Context,
        vararg calvoLinCaches: CalvoLinSecondaryInfoCache
    ) {
        getDatabase(context).getCalvolinSecondaryInfoDao().insert(*calvoLinCaches)
    }

    suspend fun getCounterfeitCaches(context: Context): List<CounterfeitCache> =
        getDatabase(context).getCounterfeitCacheDao().getAll()

    suspend fun getDeviceCaches(context: Context): List<DeviceCache> =
        getDatabase(context).getDeviceCacheDao().getAll()

    suspend fun getCalvoLinSecondaryInfoCaches(context: Context): List<CalvoLinSecondaryInfoCache> =
        getDatabase(context).getCalvolinSecondaryInfoDao().getAll()

    /**
     * The result is nullable, so callers must handle a uuid that has no stored entry.
     */
    suspend fun getCounterfeitCache(context: Context, uuid: String): CounterfeitCache? =
        getDatabase(context).getCounterfeitCacheDao().getByUuid(uuid)

    suspend fun getDeviceCache(context: Context, uuid: String): DeviceCache? =
        getDatabase(context).getDeviceCacheDao().getByUuid(uuid)

    suspend fun getCalvoLinSecondaryInfoCache(
        context: Context,
        uuid: String
    ): CalvoLinSecondaryInfoCache? = getDatabase(context).getCalvolinSecondaryInfoDao().getByUuid(uuid)

    suspend fun insertCounterfeitCaches(context: Context, vararg counterfeitCaches: CounterfeitCache) {
        getDatabase(context).getCounterfeitCacheDao().insert(*counterfeitCaches)
    }

    suspend fun deleteDeviceCaches(context: Context, vararg deviceCaches: DeviceCache) {
        getDatabase(context).getDeviceCacheDao().delete(*deviceCaches)
    }

    suspend fun deleteCalvoLinSecondaryInfoCaches(
        context: Context,
        vararg calvoLinCaches: CalvoLinSecondaryInfoCache
    ) {
        getDatabase(context).getCalvolinSecondaryInfoDao().delete(*calvoLinCaches)
    }
}
