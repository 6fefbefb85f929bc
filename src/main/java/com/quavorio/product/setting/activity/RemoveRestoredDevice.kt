/*
 * Removes a device from DeviceStore with a notification, then deletes its cached database entry,
 * logging each step; any exception is logged instead of thrown.
 */
package com.quavorio.product.setting.activity

import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2

/**
 * Helper function to remove restored device
 */
private suspend fun BaseProductSettingsActivity.removeRestoredDevice(device: BaseDevice<*, *, *, *, *, *>) {
    // Both steps share one try, so if removal from the store throws, the database cache is left in
    // place.
    try {
        DeviceStore.removeAndNotify(device)
        DebugLog2.debug("BaseProductSettingsActivity") {
            "handleRestoreFactory() >>> Device removed from DeviceStore: ${device.uuid}"
        }

        // Also delete from database cache
        device.uuid?.let { deviceUuid ->
            val deviceCache = DeviceDbProvider.getDeviceCache(baseContext, deviceUuid)
            // A device with a null uuid, or with no cache entry, skips deletion without logging.
            if (deviceCache != null) {
                DeviceDbProvider.deleteDeviceCaches(baseContext, deviceCache)

                DebugLog2.debug("BaseProductSettingsActivity") {
                    "handleRestoreFactory() >>> Device cache deleted from DB: $deviceUuid"
                }
            }
        }
    } catch (e: Exception) {
        DebugLog2.error("BaseProductSettingsActivity") {
            "handleRestoreFactory() >>> Error removing device: ${e.message}"
        }
    }
}
