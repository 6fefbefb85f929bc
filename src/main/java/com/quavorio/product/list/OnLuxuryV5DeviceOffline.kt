/*
 * Handles a LuxuryV5DeviceInfo going offline: removes it from the device list, then, for a
 * non-blank uuid, detaches the listener stored in activeV5Sessions and drops that entry.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.removeSameDevice

class OnLuxuryV5DeviceOffline(
    private val model: MyProductsViewModel,
    private val device: LuxuryV5DeviceInfo,
) {


    suspend fun run() {
        // 列表中移除
        model.devicesLiveData.removeSameDevice(device)
        val uuid = device.uuid
        if (!uuid.isNullOrBlank()) {
            device.removeListener(model.activeV5Sessions[uuid])
            model.activeV5Sessions.remove(uuid)
        }
    }
}
