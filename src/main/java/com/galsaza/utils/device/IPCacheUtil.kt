package com.galsaza.utils.device

import com.galsaza.model.IPCacheItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The last known address data of each device, by uuid, for the current network. It is cleared when
 * Wi-Fi connects again.
 */
object IPCacheUtil {
    private val items = ConcurrentHashMap<String, IPCacheItem>()

    fun getItem(uuid: String?): IPCacheItem? = uuid?.let { items[it] }

    /** Replaces any earlier item of the same uuid. */
    fun saveItem(item: IPCacheItem) {
        items[item.uuid] = item
    }

    fun removeItem(uuid: String?) {
        uuid?.let { items.remove(it) }
    }

    @JvmStatic
    fun clear() {
        items.clear()
    }
}
