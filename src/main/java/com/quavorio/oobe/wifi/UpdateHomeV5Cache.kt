/*
 * Merges newly reported values for a HomeV5 device into its existing in-memory DeviceCache entry.
 * The merged entry is written to the database through DeviceDbProvider, and then it replaces the
 * in-memory entry and its authed flag.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.HomeV5DeviceInfo

internal class UpdateHomeV5Cache(
    private val device: HomeV5DeviceInfo,
    private val serialNumber: String?,
    private val groupId: String?,
    private val firmwareVer: String?,
    private val deviceName: String?,
    private val playBackTime: Int?
) {
    suspend fun update() {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) return

        // Nothing happens when no cached entry exists for the uuid. This class only updates
        // entries that were created elsewhere.
        val cache = LocalCacheAdapter.deviceCaches[uuid] ?: return
        var newCache: DeviceCache = cache
        if (!serialNumber.isNullOrBlank()) {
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

        // Integer division by 60 truncates, so 59 gives 0 and the old duration is kept, while 150
        // gives 2.
        val playbackMin = (playBackTime ?: 0) / 60
        if (playbackMin > 0) {
            newCache = newCache.copy(playbackDuration = playbackMin)
        }

        // Set to 1 on every save, even when serialNumber was left as it was.
        newCache = newCache.copy(encrypted = 1)

        val provider = DeviceDbProvider
        provider.insertDeviceCaches(Utils.getApp(), newCache)
        LocalCacheAdapter.deviceCaches[uuid] = newCache
        LocalCacheAdapter.authedMap[uuid] = newCache.hadAuthed
    }
}
