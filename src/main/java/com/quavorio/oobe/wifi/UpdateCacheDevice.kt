/*
 * Merges values freshly reported by a V2 device into that device's existing cache entry, writes
 * the result to the database and then mirrors it in LocalCacheAdapter's in-memory maps. Nothing is
 * created here: a blank uuid or a missing cache entry ends the call with no change. Each field is
 * replaced only when its new value is present, so null or blank inputs keep what was cached.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateCacheDevice(
    device: V2DeviceProxy,
    serialNumber: String?,
    firmwareVer: String?,
    playBackTime: Int?,
    deviceName: String?,
    dabFirmwareVer: String?,
) {
    val uuid = device.uuid
    if (uuid.isNullOrBlank()) return

    val oldCache = LocalCacheAdapter.deviceCaches[uuid]
        ?: return

    val cache = oldCache
        .let {
            // The device's own name is applied first, but a non-blank deviceName argument further
            // down overrides it; e.g. device name "A" with argument "B" stores "B".
            if (!device.getDeviceName().isNullOrEmpty()) {
                it.copy(deviceName = device.getDeviceName())
            } else it
        }
        .let {
            if (!serialNumber.isNullOrBlank()) {
                it.copy(serialNumber = LocalCacheAdapter.encryptField(serialNumber))
            } else it
        }
        .let {
            if (!firmwareVer.isNullOrBlank()) {
                it.copy(firmwareVer = firmwareVer)
            } else it
        }
        .let {
            // Zero is accepted and negative values are ignored; the value is stored as given, with
            // no unit conversion.
            if (playBackTime != null && playBackTime >= 0) {
                it.copy(playbackDuration = playBackTime)
            } else it
        }
        .let {
            if (!deviceName.isNullOrBlank()) {
                it.copy(deviceName = deviceName)
            } else it
        }
        .let {
            // The DAB version is kept only when the device id passes Tools.isX8; a null deviceId
            // skips it.
            if (!dabFirmwareVer.isNullOrBlank() && device.deviceId?.let { id -> Tools.isX8(id) } == true) {
                // save DAB firmware-version as well if necessary
                it.copy(dabFirmwareVer = dabFirmwareVer)
            } else it
        }
        .copy(encrypted = 1)

    DeviceDbProvider.insertDeviceCaches(Utils.getApp(), cache)
    LocalCacheAdapter.deviceCaches[uuid] = cache
    // authedMap is refreshed from the merged entry's hadAuthed, so it stays in step with
    // deviceCaches.
    LocalCacheAdapter.authedMap[uuid] = cache.hadAuthed
}
