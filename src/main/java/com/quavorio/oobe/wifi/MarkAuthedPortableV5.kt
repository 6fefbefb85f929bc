/*
 * Marks a PortableV5 device as authorized by merging its live fields over the row returned by
 * LocalCacheAdapter.getTargetDeviceCache, then storing the merged DeviceCache in deviceCaches and
 * the database. Values are stored as read, with no encryptField call and no encrypted flag.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

private const val TAG = "LocalCacheAdapter"

/** [PortableV5Device.markAuthed] — loads row first to carry preserved columns forward. */
internal suspend fun markAuthedPortableV5(ctx: Context, deviceId: String, device: PortableV5Device) {
    val localCache = LocalCacheAdapter.getTargetDeviceCache(ctx, deviceId)
    val saveGroupID = device.deviceAddress2 ?: localCache?.groupId
    // The serial number and firmware version fall back on a blank value as well as on null, so an
    // empty serial "" keeps the stored serial; the other columns fall back only on null.
    val saveSN = if (device.serialNumber.isNullOrBlank()) localCache?.serialNumber else device.serialNumber
    val firmwareVer = if (device.deviceAddress.isNullOrBlank()) localCache?.firmwareVer else device.deviceAddress
    // playbackDuration never comes from the device: it is the stored value, or 0 when there is no
    // row or that column is null.
    val playbackDuration = localCache?.playbackDuration ?: 0

    val dbCache = DeviceCache(
        uuid = deviceId,
        hadAuthed = true,
        pid = device.deviceId ?: localCache?.pid,
        cid = device.getColorId() ?: localCache?.cid,
        serialNumber = saveSN,
        deviceName = device.getDeviceName() ?: localCache?.deviceName,
        diagnosisReportId = device.getGroupId() ?: localCache?.diagnosisReportId,
        groupRole = device.generalRole.ordinal,
        groupId = saveGroupID,
        wlan0Mac = device.resolveMacAddress() ?: localCache?.wlan0Mac,
        firmwareVer = firmwareVer,
        productLine = EnumProductLine.PORTABLE_V5.ordinal,
        playbackDuration = playbackDuration,
        groupName = device.btDevice?.partyId ?: localCache?.groupName,
        macAddressCRC = device.getMacAddress() ?: localCache?.macAddressCRC,
    )

    LocalCacheAdapter.deviceCaches[deviceId] = dbCache
    DeviceDbProvider.instance.insertOrUpdateDeviceCaches(
        context = ctx,
        caches = arrayOf(dbCache)
    )
    DebugLog.debug(TAG, "PortableV5Device.markAuthed() >>> $deviceId  saveGroupID = $saveGroupID")
}
