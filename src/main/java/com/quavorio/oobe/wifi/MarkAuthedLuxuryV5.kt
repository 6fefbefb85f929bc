/*
 * Combines a LuxuryV5DeviceInfo with the record cached under the same uuid into an authed
 * DeviceCache whose group id comes from getGroupId4. It then keeps that record in
 * LocalCacheAdapter's map and inserts it into the database.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine

/**
 * V5 Luxury 系列授权标记：设备字段优先，缺失时沿用旧缓存，写入内存缓存并落库。
 */
suspend fun markAuthedLuxuryV5(
    ctx: Context,
    uuid: String,
    device: LuxuryV5DeviceInfo,
) {
    val adapter = LocalCacheAdapter
    val oldCache = adapter.getTargetDeviceCache(ctx, uuid)

    val groupId4 = device.getGroupId4()
    val saveGroupID = groupId4 ?: oldCache?.groupId

    val serialNumber = device.getSerialNumber()
    val saveSerial = serialNumber?.takeIf { it.isNotBlank() } ?: oldCache?.serialNumber

    val deviceAddress = device.deviceAddress
    val saveDeviceAddr = deviceAddress?.takeIf { it.isNotBlank() } ?: oldCache?.firmwareVer

    // Playback duration has no device source here, so a first authorization starts at 0 and later
    // ones carry the cached value forward.
    val dur = oldCache?.playbackDuration ?: 0

    val pid = device.deviceId ?: oldCache?.pid
    val cid = device.getColorId() ?: oldCache?.cid
    val displayName = device.getDeviceName() ?: oldCache?.deviceName
    // diagnosisReportId is filled from getGroupId, which is separate from the getGroupId4 value
    // saved as groupId.
    val saveDiagId = device.getGroupId() ?: oldCache?.diagnosisReportId
    val role = device.getGeneralRole().ordinal
    val wlan0 = device.resolveMacAddress() ?: oldCache?.wlan0Mac
    // This is stored as an ordinal, so the saved row depends on the declaration order of
    // EnumProductLine.
    val productLineOrdinal = EnumProductLine.Luxury.ordinal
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
    adapter.deviceCaches[uuid] = newCache
    // The insert runs after the map update, so a failure here leaves memory and database
    // disagreeing for this uuid.
    com.quavorio.db.DeviceDbProvider.insertDeviceCaches(ctx, newCache)
    com.quavorio.log.DebugLog.debug(
        "LocalCacheAdapter",
        "HomeBTV5Device.markAuthed() >>> $uuid  saveGroupID = $saveGroupID",
    )
}
