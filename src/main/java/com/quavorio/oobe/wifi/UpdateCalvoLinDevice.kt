/*
 * Merges a freshly read device with its stored cache entry for the same uuid and saves the result.
 * Each field prefers the device's value and falls back to the stored one when the device gives
 * null. The serial and MAC values pass through LocalCacheAdapter.encryptField first. The new
 * DeviceCache goes into the in-memory map and then into the database.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

/**
 * Builds a cache entry from the device's values, falling back to the stored entry,
 * and keeps it both in memory and in the database.
 */
internal suspend fun updateCalvoLinDevice(ctx: Context, uuid: String, device: CalvoLinDevice) {
    val cacheDevice = DeviceDbProvider.instance.getDeviceCache(ctx, uuid)

    // Auth state is never taken from the device; with no stored entry it starts as false.
    val hadAuthed = cacheDevice?.hadAuthed ?: false
    val pid = device.deviceId ?: cacheDevice?.pid
    val cid = device.getColorId() ?: cacheDevice?.cid
    val fwValue = LocalCacheAdapter.encryptField(device.secondaryString ?: cacheDevice?.serialNumber)
    val sn = device.deviceName ?: cacheDevice?.deviceName
        // The device's groupId fills diagnosisReportId here and groupId below, each with its own
        // cached fallback.
        val btMac = device.groupId ?: cacheDevice?.diagnosisReportId
    val eth = device.getGeneralRole().ordinal
    val wifiFingerprint = device.groupId ?: cacheDevice?.groupId
    val bleMac = LocalCacheAdapter.encryptField(device.resolveMacAddress()  ?: cacheDevice?.wlan0Mac)
    val softwareVer = device.getFirmwareVersion() ?: cacheDevice?.firmwareVer
    val bleName = device.btDevice?.hotelSettings?.totalPlaybackTimeDurationMins ?: cacheDevice?.playbackDuration
    // Group role above and group name here have no cached fallback, so a null name is stored as
    // null.
    val angleRate = device.stereoGroupName
    // encrypted is set to 1 alongside the two values passed through encryptField.
    val flags = DeviceCache(
            uuid = uuid,
            hadAuthed = hadAuthed,
            pid = pid,
            cid = cid,
            serialNumber = fwValue,
            deviceName = sn,
            groupRole = eth,
            groupId = wifiFingerprint,
            wlan0Mac = bleMac,
            firmwareVer = softwareVer,
            productLine = EnumProductLine.PARTY_BOX.ordinal,
            playbackDuration = bleName,
            groupName = angleRate,
            encrypted = 1,
            diagnosisReportId = btMac
        )
    LocalCacheAdapter.deviceCaches.put(uuid, flags)
    DeviceDbProvider.instance.insertDeviceCaches(ctx,flags)
    DebugLog.debug("LocalCacheAdapter", "V4BaseDevice.updateDevice() >>> uuid[$uuid]")

}
