/*
 * Marks a combined device as authorized under the caller-given deviceId. Each column takes the
 * live CombinedDevice value when it is non-null and otherwise the stored row's value. The row then
 * goes to LocalCacheAdapter.deviceCaches and the database, and authedMap is set last. The serial
 * number, IP address and lowercase MAC pass through encryptField, and the row is flagged encrypted
 * = 1.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

private const val TAG = "LocalCacheAdapter"

/** [V3BaseDevice.markAuthed] — combined device DB upsert keyed by deviceId. */
internal suspend fun markAuthedCombined(ctx: Context, deviceId: String, device: CombinedDevice) {
    // The lookup and every write use the deviceId parameter, not device.deviceId, which only fills
    // the pid column.
    val exist = DeviceDbProvider.instance.getDeviceCache(ctx, deviceId)

    val cid = device.deviceId ?: exist?.pid
    val id = device.getColorId() ?: exist?.cid
    // Only this value, the colour id or its stored fallback, passes through
    // invokeNormalizeNullString before it is stored as cid.
    val cidNull = LocalCacheAdapter.invokeNormalizeNullString(id)
    val deviceName = device.getSerialNumber() ?: exist?.serialNumber
    val speakerId = LocalCacheAdapter.encryptField(deviceName)
    val name = device.getDeviceName() ?: exist?.deviceName
    val diagnosisReportId = device.getGroupId() ?: exist?.diagnosisReportId
    // The IP address, or the stored eSSID when the address is null, is encrypted and written back
    // into the eSSID column.
    val validGroupId2 = device.getIpAddress() ?: exist?.eSSID
    val gapAddress = LocalCacheAdapter.encryptField(validGroupId2)
    val validGroupId = device.getGroupRole().ordinal
    val wlan0Mac = device.getValidGroupId() ?: exist?.groupId
    val myGroupId = Tools.getMacLowercase(device) ?: exist?.wlan0Mac
    val macAddress = LocalCacheAdapter.encryptField(myGroupId)
    val issueCode = device.getOneOsVersion() ?: exist?.oneOsVer
    val serialNumber = device.getFirmwareVersion() ?: exist?.firmwareVer
    val firmwareVer = EnumProductLine.ONE.ordinal
    // getDeviceNumber() fills playbackDuration; if it returns null and the stored row holds 30,
    // then 30 is kept.
    val productLine = device.getDeviceNumber() ?: exist?.playbackDuration

    val dbCache = DeviceCache(
        uuid = deviceId,
        hadAuthed = true,
        pid = cid,
        cid = cidNull,
        serialNumber = speakerId,
        deviceName = name,
        diagnosisReportId = diagnosisReportId,
        eSSID = gapAddress,
        groupRole = validGroupId,
        groupId = wlan0Mac,
        wlan0Mac = macAddress,
        oneOsVer = issueCode,
        firmwareVer = serialNumber,
        productLine = firmwareVer,
        playbackDuration = productLine,
        encrypted = 1,
    )

    LocalCacheAdapter.deviceCaches[deviceId] = dbCache
    DeviceDbProvider.instance.insertOrUpdateDeviceCaches(
        context = ctx,
        caches = arrayOf(dbCache)
    )
    DebugLog.info(TAG, "V3BaseDevice.markAuthed() >>> upsert[$deviceId]")
    LocalCacheAdapter.authedMap[deviceId] = true
}
