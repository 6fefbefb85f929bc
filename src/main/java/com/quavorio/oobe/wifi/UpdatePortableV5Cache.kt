/*
 * Updates the cached DeviceCache of a PortableV5Device with each supplied value that is not blank,
 * marks it encrypted and saves it. The saved entry then replaces the one in LocalCacheAdapter.
 */
package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.PortableV5Device

internal class UpdatePortableV5Cache(
    private val device: PortableV5Device,
    private val serialNumber: String?,
    private val groupId: String?,
    private val firmwareVer: String?,
    private val deviceName: String?,
    private val playBackTime: Int?
) {
    suspend fun update() {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) return

        // Only devices that already have an in-memory entry are updated.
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

        // Truncated to whole units of 60, so 120 stores 2 and 90 stores 1.
        val playbackMin = (playBackTime ?: 0) / 60
        if (playbackMin > 0) {
            newCache = newCache.copy(playbackDuration = playbackMin)
        }

        newCache = newCache.copy(encrypted = 1)

        val provider = DeviceDbProvider
        provider.insertDeviceCaches(Utils.getApp(), newCache)
        // authedMap is copied from the entry's own hadAuthed value, which this method never
        // changes.
        LocalCacheAdapter.deviceCaches[uuid] = newCache
        LocalCacheAdapter.authedMap[uuid] = newCache.hadAuthed
    }
}
