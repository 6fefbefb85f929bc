/*
 * Merges a freshly read CamV5DeviceInfo with any record cached under the same uuid into one authed
 * DeviceCache. The result goes into LocalCacheAdapter's in-memory map first, is then inserted into
 * the database, and the chosen group id is logged.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine

/**
 * V5 Cam 系列授权标记：设备字段优先，缺失时沿用旧缓存，写入内存缓存并落库。
 */
suspend fun markAuthedCamV5(
    ctx: Context,
    uuid: String,
    device: CamV5DeviceInfo,
) {
    val adapter = LocalCacheAdapter
    // oldCache is null for a uuid with no record, so every fallback below then gives null, or 0
    // for playbackDuration.
    val oldCache = adapter.getTargetDeviceCache(ctx, uuid)

    val groupId2 = device.getGroupId2()
    val saveGroupID = groupId2 ?: oldCache?.groupId

    val serialNumber = device.getSerialNumber()
    val saveSerial = serialNumber?.takeIf { it.isNotBlank() } ?: oldCache?.serialNumber

    val deviceAddress = device.deviceAddress
    // The device address is saved in the firmwareVer column, and a blank address keeps the cached
    // firmwareVer.
    val saveDeviceAddr = deviceAddress?.takeIf { it.isNotBlank() } ?: oldCache?.firmwareVer

    val dur = oldCache?.playbackDuration ?: 0

    val pid = device.deviceId ?: oldCache?.pid
    val cid = device.getColorId() ?: oldCache?.cid
    val displayName = device.getDeviceName() ?: oldCache?.deviceName
    val saveDiagId = device.getGroupId() ?: oldCache?.diagnosisReportId
    // Role and product line are stored as enum ordinals, so reordering either enum changes what
    // already saved rows mean.
    val role = device.getGeneralRole().ordinal
    val wlan0 = device.resolveMacAddress() ?: oldCache?.wlan0Mac
    val productLineOrdinal = EnumProductLine.Cam.ordinal
    val partyGroupName = device.getPartyGroupName() ?: oldCache?.groupName
    val macCRC = device.getMacAddress() ?: oldCache?.macAddressCRC

    val newCache = com.quavorio.db.DeviceCache(
        uuid = uuid,
        hadAuthed = true,
        pid = pid,
        cid = cid,
        serialNumber = saveSerial,
        deviceName = displayName,
        diagnosisReportId = saveDiagId,
        groupRole = role,
        groupId = saveGroupID,
        wlan0Mac = wlan0,
        firmwareVer = saveDeviceAddr,
        productLine = productLineOrdinal,
        playbackDuration = dur,
        groupName = partyGroupName,
        macAddressCRC = macCRC,
    )
    // The map is set before the insert suspends, so it already holds the new record if the insert
    // throws.
    adapter.deviceCaches[uuid] = newCache
    com.quavorio.db.DeviceDbProvider.insertDeviceCaches(ctx, newCache)
    com.quavorio.log.DebugLog.debug(
        "LocalCacheAdapter",
        "HomeBTV5Device.markAuthed() >>> $uuid  saveGroupID = $saveGroupID",
    )
}
