package com.galsaza.service.offlinedevice

import com.galsaza.model.DeviceItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The devices seen on the network, by uuid, kept after they go offline so that their pages can
 * still be opened.
 */
object OfflineDeviceManager {
    private val devices = ConcurrentHashMap<String, DeviceItem>()

    /** Replaces any earlier entry of the same uuid. */
    fun addDevice(item: DeviceItem?) {
        val uuid = item?.uuid ?: return
        devices[uuid] = item
    }

    fun findOfflineDevice(uuid: String?): DeviceItem? = uuid?.let { devices[it] }
}
