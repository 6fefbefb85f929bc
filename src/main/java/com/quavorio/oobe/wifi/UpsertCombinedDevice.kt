/*
 * Upserts the DeviceCache record for a ONE product line device and reads the previous record
 * straight from the database. Each field prefers the CombinedDevice value and falls back to the
 * stored one. Serial number, the eSSID value and the wlan0 MAC go through encryptField, and the
 * record is flagged encrypted = 1.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

internal suspend fun upsertCombinedDevice(
    ctx: Context,
    deviceUuid: String,
    info: CombinedDevice
) {
    // >>> DeviceCache
    val dv = DeviceDbProvider.getDeviceCache(ctx, deviceUuid)

    val pid = info.deviceId ?: dv?.pid
    // The colour id is merged first and then passed through normalizeNullString.
    val cid = LocalCacheAdapter.normalizeNullString(info.getColorId() ?: dv?.cid)
    // Encryption runs after the fallback, so a stored serial also goes through encryptField.
    val serialNumber = LocalCacheAdapter.encryptField(info.getSerialNumber() ?: dv?.serialNumber)
    val deviceName = info.getDeviceName() ?: dv?.deviceName
    val hadAuthed = dv?.hadAuthed ?: false
    val diagnosisReportId = info.getGroupId() ?: dv?.diagnosisReportId
    // The eSSID field is filled from getIpAddress(), falling back to the stored eSSID.
    val esSID = LocalCacheAdapter.encryptField(info.getIpAddress() ?: dv?.eSSID)
    val soundMode = info.getGroupRole().ordinal
    val groupId = info.getValidGroupId() ?: dv?.groupId
    // The MAC is merged in plain form and encrypted on the next line.
    val wlan0MacAddress = Tools.getWlan0Mac(info) ?: dv?.wlan0Mac
    val encryptedWlan0MacAddress = LocalCacheAdapter.encryptField(wlan0MacAddress)
    val oneOsVersion = info.getOneOsVersion() ?: dv?.oneOsVer
    val figurePrint = info.getFirmwareVersion() ?: dv?.firmwareVer
    val productLine = EnumProductLine.ONE.ordinal
    // Comes from getDeviceNumber() and stays null when neither source has a value.
    val playbackDuration = info.getDeviceNumber() ?: dv?.playbackDuration

    // Arguments are positional, so their order must match the DeviceCache constructor's parameter
    // order.
    val adps = DeviceCache(
        deviceUuid,
        hadAuthed,
        pid,
        cid,
        serialNumber,
        deviceName,
        diagnosisReportId,
        esSID,
        soundMode,
        groupId,
        encryptedWlan0MacAddress,
        oneOsVersion,
        figurePrint,
        productLine,
        playbackDuration,
        encrypted = 1
    )
    // Put new one
    LocalCacheAdapter.deviceCaches[deviceUuid] = adps
    // The database gets the same record that was just put in memory.
    DeviceDbProvider.insertDeviceCaches(ctx, adps)
    DebugLog.debug("LocalCacheAdapter", "V3BaseDevice.upsert() >>> uuid[$deviceUuid]")
}
