/*
 * Refreshes serial number, firmware version and name for a V5 session's cached entry. It only
 * updates: an entry must already exist in deviceCaches, as markAuthedV5 creates, otherwise nothing
 * is written.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.V5DeviceSession
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateCacheV5(
    device: V5DeviceSession<*>,
    serialNumber: String?,
    firmwareVer: String?,
    deviceName: String?,
) {
    val uuid = device.uuid
    if (uuid.isNullOrBlank()) return

    val oldCache = LocalCacheAdapter.deviceCaches[uuid]
        ?: return
    val cache = oldCache.let {
        // The serial number passes through encryptField before storing, matching the encrypted = 1
        // flag set below.
        if (!serialNumber.isNullOrBlank()) {
            it.copy(serialNumber = LocalCacheAdapter.encryptField(serialNumber))
        } else it
    }.let {
        if (!firmwareVer.isNullOrBlank()) {
            it.copy(firmwareVer = firmwareVer)
        } else it
    }.let {
        if (!deviceName.isNullOrBlank()) {
            it.copy(deviceName = deviceName)
        } else it
    }.copy(encrypted = 1)

    // The database write comes first, then the memory maps; authedMap copies hadAuthed untouched.
    DeviceDbProvider.insertDeviceCaches(Utils.getApp(), cache)
    LocalCacheAdapter.deviceCaches[uuid] = cache
    LocalCacheAdapter.authedMap[uuid] = cache.hadAuthed
}
