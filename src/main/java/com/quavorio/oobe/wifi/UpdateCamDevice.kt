/*
 * Refreshes the cached entry for one camera device. It reads the stored entry through
 * LocalCacheAdapter.getTargetDeviceCache and takes each field from the device when present,
 * otherwise from that entry. It then writes the new DeviceCache to the in-memory map and the
 * database, with the product line fixed to the Cam ordinal.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

/**
 * Builds a cache entry from the device's values, falling back to the stored entry,
 * and keeps it both in memory and in the database.
 */
internal suspend fun updateCamDevice(ctx: Context, uuid: String, device: CamV5DeviceInfo) {
    val cacheDevice = LocalCacheAdapter.getTargetDeviceCache(ctx, uuid)
    val saveGroupID = device.getGroupId2() ?: cacheDevice?.groupId
    // Null or blank serials count as missing, so an empty string from the device never overwrites
    // a stored serial.
    val fwValue = device.getSerialNumber().takeIf { !it.isNullOrBlank() } ?: cacheDevice?.serialNumber
    // A non-blank deviceAddress is stored as firmwareVer; a blank one keeps the cached
    // firmwareVer.
    val sn = device.deviceAddress.takeIf { it.isNotBlank() } ?: cacheDevice?.firmwareVer
    // Playback duration is only carried over from the cache, defaulting to 0 when there is no
    // entry.
    val playbackDuration =cacheDevice?.playbackDuration?: 0
    val hadAuthed = cacheDevice?.hadAuthed ?: false
    val pid = device.deviceId ?: cacheDevice?.pid
    val cid = device.getColorId() ?: cacheDevice?.cid
    val btMac = device.getDeviceName() ?: cacheDevice?.deviceName
    val eth = device.getGroupId() ?: cacheDevice?.diagnosisReportId
    // Role always comes from the device, with no cached fallback.
    val productRole = device.getGeneralRole().ordinal
    val wlan0Mac = device.resolveMacAddress() ?: cacheDevice?.wlan0Mac
    val productLine = EnumProductLine.Cam.ordinal
    val wifiFingerprint = device.getPartyGroupName() ?: cacheDevice?.groupName
    // The device's getMacAddress value fills macAddressCRC, falling back to the stored
    // macAddressCRC.
    val bluetooth2sk = device.getMacAddress() ?: cacheDevice?.macAddressCRC
    val cache = DeviceCache(
            uuid = uuid,
            hadAuthed = hadAuthed,
            pid = pid,
            cid = cid,
            serialNumber = fwValue,
            deviceName = btMac,
            diagnosisReportId = eth,
            groupRole = productRole,
            groupId = saveGroupID,
            wlan0Mac = wlan0Mac,
            firmwareVer = sn,
            productLine = productLine,
            playbackDuration = playbackDuration,
            groupName = wifiFingerprint,
            macAddressCRC = bluetooth2sk,
        )
    LocalCacheAdapter.deviceCaches.put(uuid, cache)

    DeviceDbProvider.instance.insertDeviceCaches(ctx, cache)
    DebugLog.debug("LocalCacheAdapter", "HomeBTV5Device.updateDevice() >>> $uuid  saveGroupID = $saveGroupID")
}
