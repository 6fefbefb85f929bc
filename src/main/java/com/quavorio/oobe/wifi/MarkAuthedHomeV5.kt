/*
 * Builds the authed DeviceCache for a Home V5 device from the HomeV5DeviceInfo and the uuid's
 * existing record, then stores it in memory, inserts it into the database and logs the chosen
 * group id. Among the shown V5 functions, this one differs from the Cam and Luxury versions in its
 * group id getter and its product line ordinal.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine

/**
 * V5 Home 系列授权标记：设备字段优先，缺失时沿用旧缓存，写入内存缓存并落库。
 *
 * 序列号与 deviceAddress 为空或空白时也回退到缓存值；playbackDuration 只取缓存，缺省为 0。
 */
suspend fun markAuthedHomeV5(
    ctx: Context,
    uuid: String,
    device: HomeV5DeviceInfo,
) {
    val adapter = LocalCacheAdapter
    // A uuid with no cached record gives a null oldCache, so a field missing on the device is
    // stored as null.
    val oldCache = adapter.getTargetDeviceCache(ctx, uuid)

    // groupId 优先取 device.groupId3，否则 fallback 到 cache.groupId
    val groupId2 = device.getGroupId3()
    val saveGroupID = groupId2 ?: oldCache?.groupId

    val serialNumber = device.getSerialNumber()
    val saveSerial = serialNumber?.takeIf { it.isNotBlank() } ?: oldCache?.serialNumber

    val deviceAddress = device.deviceAddress
    val saveDeviceAddr = deviceAddress?.takeIf { it.isNotBlank() } ?: oldCache?.firmwareVer

    val dur = oldCache?.playbackDuration ?: 0

    // 直接从 device 取，未提供则沿用 cache
    val pid = device.deviceId ?: oldCache?.pid
    val cid = device.getColorId() ?: oldCache?.cid
    val displayName = device.getDeviceName() ?: oldCache?.deviceName
    val saveDiagId = device.getGroupId() ?: oldCache?.diagnosisReportId
    // Role is never taken from the cache, because the device's current role ordinal always
    // replaces the stored one.
    val role = device.getGeneralRole().ordinal
    val wlan0 = device.resolveMacAddress() ?: oldCache?.wlan0Mac
    val productLineOrdinal = EnumProductLine.HOME_BT_V5.ordinal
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
    // Writing the map before the suspending insert means lookups through deviceCaches see the
    // record while the insert is pending, or even if it fails.
    adapter.deviceCaches[uuid] = newCache
    com.quavorio.db.DeviceDbProvider.insertDeviceCaches(ctx, newCache)
    com.quavorio.log.DebugLog.debug(
        "LocalCacheAdapter",
        "HomeBTV5Device.markAuthed() >>> $uuid  saveGroupID = $saveGroupID",
    )
}
