/*
 * Routes reads, inserts and deletes of device caches, CalvoLin secondary-info caches and
 * counterfeit caches through one lazily built DeviceDb. Callers pass a Context and entities. Each
 * suspend function fetches the shared database and hands the call to the matching DAO. The first
 * call builds the database, and later calls reuse it.
 */
package com.quavorio.db

import android.content.Context
import com.quavorio.db.counterfeit.CounterfeitCache

object DeviceDbProvider {

    /**
     * Lets Java callers write DeviceDbProvider.getInstance(), as with a classic singleton
     * accessor.
     */
    @JvmStatic
    val instance: DeviceDbProvider
        get() = this

    /**
     * Volatile, so a database built on one thread is visible to threads reading outside the lock.
     */
    @Volatile
    private var cachedDb: DeviceDb? = null

    private fun getDatabase(context: Context): DeviceDb {
        // The unlocked read serves the common case. The second check inside the lock stops two
        // threads that both saw null from building two databases.
        return cachedDb ?: synchronized(this) {
            cachedDb ?: DeviceDb.buildDatabase(context).also { cachedDb = it }
        }
    }

    suspend fun insertDeviceCaches(context: Context, vararg deviceCaches: DeviceCache) {
        getDatabase(context).deviceCacheDao.insert(*deviceCaches)
    }

    /**
     * Only forwards to insertDeviceCaches, so whether existing rows get updated depends on the DAO
     * insert.
     */
    suspend fun insertOrUpdateDeviceCaches(context: Context, caches: Array<DeviceCache>) {
        insertDeviceCaches(context, *caches)
    }

    suspend fun saveDeviceCaches(context: Context, deviceCache: DeviceCache) {
        insertDeviceCaches(context, deviceCache)
    }

    suspend fun insertCalvoLinSecondaryInfoCaches(
        context: Context,
        vararg calvoLinCaches: CalvoLinSecondaryInfoCache
    ) {
        getDatabase(context).calvolinSecondaryInfoDao.insert(*calvoLinCaches)
    }

    suspend fun getCounterfeitCaches(context: Context): List<CounterfeitCache> =
        getDatabase(context).counterfeitCacheDao.getAll()

    suspend fun getDeviceCaches(context: Context): List<DeviceCache> =
        getDatabase(context).deviceCacheDao.getAll()

    suspend fun getCalvoLinSecondaryInfoCaches(context: Context): List<CalvoLinSecondaryInfoCache> =
        getDatabase(context).calvolinSecondaryInfoDao.getAll()

    suspend fun getCounterfeitCache(context: Context, uuid: String): CounterfeitCache? =
        getDatabase(context).counterfeitCacheDao.getByUuid(uuid)

    suspend fun getDeviceCache(context: Context, uuid: String): DeviceCache? =
        getDatabase(context).deviceCacheDao.getByUuid(uuid)

    suspend fun getCalvoLinSecondaryInfoCache(
        context: Context,
        uuid: String
    ): CalvoLinSecondaryInfoCache? = getDatabase(context).calvolinSecondaryInfoDao.getByUuid(uuid)

    suspend fun insertCounterfeitCaches(context: Context, vararg counterfeitCaches: CounterfeitCache) {
        getDatabase(context).counterfeitCacheDao.insert(*counterfeitCaches)
    }

    suspend fun deleteDeviceCaches(context: Context, vararg deviceCaches: DeviceCache) {
        getDatabase(context).deviceCacheDao.delete(*deviceCaches)
    }

    suspend fun deleteCalvoLinSecondaryInfoCaches(
        context: Context,
        vararg calvoLinCaches: CalvoLinSecondaryInfoCache
    ) {
        getDatabase(context).calvolinSecondaryInfoDao.delete(*calvoLinCaches)
    }
}
