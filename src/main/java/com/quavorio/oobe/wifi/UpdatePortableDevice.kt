/*
 * Refreshes the cached entry for one portable device, taking each field from device and falling
 * back to the entry read through LocalCacheAdapter.getTargetDeviceCache. The result is put into
 * the in-memory map and then the database. The second device, thisUpdateDevice, supplies only the
 * group name.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

/**
 * Builds a cache entry from the device's values, falling back to the stored entry,
 * and keeps it both in memory and in the database.
 */
internal suspend fun updatePortableDevice(
    ctx: Context,
    uuid: String,
    device: V2DeviceProxy,
    thisUpdateDevice: V2DeviceProxy,
) {
    val cacheDevice = LocalCacheAdapter.getTargetDeviceCache(ctx, uuid)
    val saveGroupID = device.getGroupIdentifierOrNull() ?: cacheDevice?.groupId
    // Null or blank serial and firmware values from the device fall back to the stored ones.
    val fwValue = device.getSerialNumber().takeIf { !it.isNullOrBlank() } ?: cacheDevice?.serialNumber
    val sn = device.getFirmwareVersion().takeIf { !it.isNullOrBlank() } ?: cacheDevice?.firmwareVer
    // Only a positive secondaryDeviceIndex counts: an index of 0 with a stored 45 gives 45, and 0
    // with no entry gives 0.
    val playbackDuration =
        (device.secondaryDeviceIndex.takeIf { it > 0 } ?: cacheDevice?.playbackDuration)?: 0
    val hadAuthed = cacheDevice?.hadAuthed ?: false
    val pid = device.deviceId ?: cacheDevice?.pid
    val cid = device.getColorId() ?: cacheDevice?.cid
    val btMac =
        device.getDeviceName() ?: cacheDevice?.deviceName
    val eth = device.groupId ?: cacheDevice?.diagnosisReportId
    // Role always comes from the device, with no cached fallback.
    val productRole = device.roleOrNormal.ordinal
    val wlan0Mac = device.resolveMacAddress() ?: cacheDevice?.wlan0Mac
    // Group name has no cached fallback, so a missing btDevice or groupName stores null.
    val wifiFingerprint = thisUpdateDevice.btDevice?.groupName
    val productLine = EnumProductLine.PORTABLE.ordinal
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
            macAddressCRC = bluetooth2sk,
            groupName = wifiFingerprint,
            )
    LocalCacheAdapter.deviceCaches.put(uuid, cache)
    DeviceDbProvider.instance.insertDeviceCaches(ctx, cache)
    DebugLog.debug("LocalCacheAdapter", "V2BaseDevice.updateDevice() >>> $uuid  saveGroupID = $saveGroupID")

}
