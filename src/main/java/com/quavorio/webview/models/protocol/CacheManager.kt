/*
 * Keeps string key-value caches per uuid, either in process memory or in MMKV storage. Each public
 * method first rejects a null or empty uuid, then picks the store by EnumCacheType and passes the
 * call on. Stores are created on first use by getOrPut and kept in two maps for the life of the
 * process, so later calls with the same uuid reach the same store. Clearing empties a store but
 * leaves it in its map.
 */
package com.quavorio.webview.models.protocol

import com.tencent.mmkv.MMKV

object CacheManager {

    private val memoryStores = mutableMapOf<String, CacheStore>()
    private val storageStores = mutableMapOf<String, CacheStore>()

    private fun memoryStore(uuid: String): CacheStore {
        return memoryStores.getOrPut(uuid) { MemoryCacheStore() }
    }

    private fun storageStore(uuid: String): CacheStore {
        return storageStores.getOrPut(uuid) { MmkvCacheStore(uuid) }
    }

    fun clearCache(uuid: String?, type: EnumCacheType?): Boolean {
        if (uuid.isNullOrEmpty()) return false
        // A null type returns false before anything is touched, as a null or empty uuid does; true
        // means only that a store was cleared.
        when (type ?: return false) {
            EnumCacheType.MEMORY -> memoryStore(uuid).clear()
            EnumCacheType.STORAGE -> storageStore(uuid).clear()
        }
        return true
    }

    fun getValue(uuid: String?, key: String, type: EnumCacheType): String? {
        if (uuid.isNullOrEmpty()) return null
        return when (type) {
            EnumCacheType.MEMORY -> memoryStore(uuid).get(key)
            EnumCacheType.STORAGE -> storageStore(uuid).get(key)
        }
    }

    fun removeValue(uuid: String?, key: String, type: EnumCacheType) {
        if (uuid.isNullOrEmpty()) return
        when (type) {
            EnumCacheType.MEMORY -> memoryStore(uuid).remove(key)
            EnumCacheType.STORAGE -> storageStore(uuid).remove(key)
        }
    }

    fun putValue(uuid: String?, key: String, type: EnumCacheType, value: String?) {
        if (uuid.isNullOrEmpty()) return
        when (type) {
            EnumCacheType.MEMORY -> memoryStore(uuid).put(key, value)
            EnumCacheType.STORAGE -> storageStore(uuid).put(key, value)
        }
    }

    sealed class CacheStore {
        abstract fun clear()
        abstract fun get(key: String): String?
        abstract fun remove(key: String)
        abstract fun put(key: String, value: String?)
    }

    private class MemoryCacheStore : CacheStore() {
        private val map = mutableMapOf<String, String?>()
        override fun clear() = map.clear()
        override fun get(key: String): String? = map[key]
        override fun remove(key: String) {
            map.remove(key)
        }

        /**
         * Unlike the MMKV store, a null value stays in the map as an entry, but get still returns
         * null for it, so callers see the same result as for a missing key.
         */
        override fun put(key: String, value: String?) {
            map[key] = value
        }
    }

    private class MmkvCacheStore(uuid: String) : CacheStore() {
        /**
         * Each uuid gets its own MMKV instance, opened in multi-process mode so other processes
         * can read and write the same data.
         */
        private val mmkv = MMKV.mmkvWithID("WDDR_$uuid", MMKV.MULTI_PROCESS_MODE)
        override fun clear() {
            mmkv.clear()
        }
        override fun get(key: String): String? = mmkv.decodeString(key)
        override fun remove(key: String) {
            mmkv.removeValueForKey(key)
        }

        // A null value removes the key instead of storing it
        override fun put(key: String, value: String?) {
            if (value == null) {
                mmkv.removeValueForKey(key)
            } else {
                mmkv.encode(key, value)
            }
        }
    }
}
