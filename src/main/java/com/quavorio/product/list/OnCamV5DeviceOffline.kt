/*
 * Handles a CamV5DeviceInfo going offline: removes it from the device list, then detaches and
 * discards its btV5Sessions entry keyed by uuid, skipping that cleanup for a null or blank uuid.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.removeSameDevice

class OnCamV5DeviceOffline(
    private val model: MyProductsViewModel,
    private val device: CamV5DeviceInfo,
) {
    suspend fun run() {
        // 列表中移除
        model.devicesLiveData.removeSameDevice(device)
        val uuid = device.uuid
        if (!uuid.isNullOrBlank()) {
            device.removeListener(model.btV5Sessions[uuid])
            model.btV5Sessions.remove(uuid)
        }
    }
}
