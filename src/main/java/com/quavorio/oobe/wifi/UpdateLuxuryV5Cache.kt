/*
 * Applies reported serial number, group, firmware, name and playback values to the cached
 * DeviceCache of a LuxuryV5 device. It then persists the result and mirrors it in
 * LocalCacheAdapter's deviceCaches and authedMap.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.LuxuryV5DeviceInfo

internal class UpdateLuxuryV5Cache(
    private val device: LuxuryV5DeviceInfo,
    private val serialNumber: String?,
    private val groupId: String?,
    private val firmwareVer: String?,
    private val deviceName: String?,
    private val playBackTime: Int?
) {
    suspend fun update() {

        val uuid = device.uuid
        if (uuid.isNullOrBlank()) return


        // A missing cache entry ends the update silently, without creating a new one.
        val cache = LocalCacheAdapter.deviceCaches[uuid] ?: return
        var newCache: DeviceCache = cache
        if (!serialNumber.isNullOrBlank()) {
            // Only the serial number goes through LocalCacheAdapter.encryptField; the other fields
            // are stored as given.
            newCache = newCache.copy(serialNumber = LocalCacheAdapter.encryptField(serialNumber))
        }

        if (!groupId.isNullOrBlank()) {
            newCache = newCache.copy(groupId = groupId)
        }

        if (!firmwareVer.isNullOrBlank()) {
            newCache = newCache.copy(firmwareVer = firmwareVer)
        }

        if (!deviceName.isNullOrBlank()) {
            newCache = newCache.copy(deviceName = deviceName)
        }

        // A null playBackTime counts as 0, and anything under 60 leaves playbackDuration
        // unchanged.
        val playbackMin = (playBackTime ?: 0) / 60
        if (playbackMin > 0) {
            newCache = newCache.copy(playbackDuration = playbackMin)
        }

        newCache = newCache.copy(encrypted = 1)

        val provider = DeviceDbProvider
        // The database insert comes before the in-memory maps are refreshed.
        provider.insertDeviceCaches(Utils.getApp(), newCache)
        LocalCacheAdapter.deviceCaches[uuid] = newCache
        LocalCacheAdapter.authedMap[uuid] = newCache.hadAuthed
    }
}
