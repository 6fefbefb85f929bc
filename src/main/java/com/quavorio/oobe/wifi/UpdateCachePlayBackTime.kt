/*
 * Merges values reported by a CamV5DeviceInfo into its existing cache entry, then saves it to the
 * database and the in-memory maps. It returns with no change on a blank uuid or an uncached
 * device. Fields update only when their new value is present.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CamV5DeviceInfo
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateCachePlayBackTime(
    device: CamV5DeviceInfo,
    serialNumber: String?,
    groupId: String?,
    firmwareVer: String?,
    deviceName: String?,
    playBackTime: Int?
) {
    val uuid = device.uuid
    if (uuid.isNullOrBlank()) return

    val oldCache = LocalCacheAdapter.deviceCaches[uuid]
        ?: return
    val cache = oldCache.let {
        if (!serialNumber.isNullOrBlank()) {
            it.copy(serialNumber = LocalCacheAdapter.encryptField(serialNumber))
        } else it
    }.let {
        if (!groupId.isNullOrBlank()) {
            it.copy(groupId = groupId)
        } else it
    }.let {
        if (!firmwareVer.isNullOrBlank()) {
            it.copy(firmwareVer = firmwareVer)
        } else it
    }.let {
        if (!deviceName.isNullOrBlank()) {
            it.copy(deviceName = deviceName)
        } else it
    }.let {
        // seconds to minutes
        val playBackTimeMinutes = (playBackTime ?: 0) / 60

        // Integer division truncates: 119 s gives 1 minute and is stored, while 59 s, null and
        // negatives give 0 or less and keep the old duration.
        if (playBackTimeMinutes > 0) {
            it.copy(playbackDuration = playBackTimeMinutes)
        } else it
    }.copy(encrypted = 1)

    // Every saved entry is marked encrypted = 1, and hadAuthed is carried over unchanged into
    // authedMap.
    DeviceDbProvider.insertDeviceCaches(Utils.getApp(), cache)
    LocalCacheAdapter.deviceCaches[uuid] = cache
    LocalCacheAdapter.authedMap[uuid] = cache.hadAuthed
}
