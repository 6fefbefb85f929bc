/*
 * Rebuilds a full DeviceCache for a PortableV5 device from its latest fields. Wherever the device
 * gives null, the field falls back to the stored cache entry. Unlike the partial updaters, it
 * still writes an entry when getTargetDeviceCache returns null. The new entry goes to both the
 * in-memory map and the database.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

internal class UpdatePortableV5Device(
    private val ctx: Context,
    private val uuid: String,
    private val device: PortableV5Device
) {
    suspend fun update() {
        val cache = LocalCacheAdapter.getTargetDeviceCache(ctx, uuid)
        // deviceAddress2 wins whenever it is non-null, even if it is blank. Serial number and
        // firmware fall back to the cache when the device value is blank.
        val saveGroupID = device.deviceAddress2 ?: cache?.groupId
        val saveSN = device.serialNumber?.takeIf(String::isNotBlank) ?: cache?.serialNumber
        val saveFirm = device.deviceAddress.takeIf(String::isNotBlank) ?: cache?.firmwareVer
        // Auth state and playback duration are never taken from the device. They carry over from
        // the cache, or default to false and 0.
        val hadAuthed = cache?.hadAuthed ?: false
        val playbackDuration = cache?.playbackDuration ?: 0
        // groupRole and productLine are stored as enum ordinals, so reordering those enums changes
        // the meaning of saved rows.
        val newCache = DeviceCache(
            uuid = uuid,
            hadAuthed = hadAuthed,
            pid = device.deviceId ?: cache?.pid,
            cid = device.getColorId() ?: cache?.cid,
            serialNumber = saveSN,
            deviceName = device.getDeviceName() ?: cache?.deviceName,
            diagnosisReportId = device.getGroupId() ?: cache?.diagnosisReportId,
            groupRole = device.generalRole.ordinal,
            groupId = saveGroupID,
            wlan0Mac = device.resolveMacAddress() ?: cache?.wlan0Mac,
            firmwareVer = saveFirm,
            productLine = EnumProductLine.PORTABLE_V5.ordinal,
            playbackDuration = playbackDuration,
            groupName = device.btDevice?.partyId ?: cache?.groupName,
            macAddressCRC = device.getMacAddress() ?: cache?.macAddressCRC
        )
        // authedMap is not updated here, unlike in the partial cache updaters.
        LocalCacheAdapter.deviceCaches[uuid] = newCache
        DeviceDbProvider.insertDeviceCaches(ctx, newCache)
        DebugLog.debug("LocalCacheAdapter", "PortableV5Device.updateDevice() >>> $uuid  saveGroupID = $saveGroupID")
    }
}
