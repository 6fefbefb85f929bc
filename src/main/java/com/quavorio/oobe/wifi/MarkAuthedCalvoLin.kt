/*
 * Records a party box as authorized by building a full DeviceCache row from the live
 * CalvoLinDevice, falling back column by column to the row already stored under its uuid, and then
 * writing that row to the in-memory cache and the database. The serial number and MAC go through
 * LocalCacheAdapter.encryptField, and the row is tagged encrypted = 1.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

private const val TAG = "LocalCacheAdapter"

/** [V4BaseDevice.markAuthed] — party box DeviceCache upsert. */
internal suspend fun markAuthedCalvoLin(device: CalvoLinDevice, ctx: Context) {
    val uuid = device.uuid
    // A null or blank uuid ends the call with nothing read or written, since every lookup and
    // write below is keyed by it.
    if (uuid.isNullOrBlank()) return
    val exist = DeviceDbProvider.instance.getDeviceCache(ctx, uuid)
    val deviceId = device.deviceId ?: exist?.pid
    val speakerId = device.getColorId() ?: exist?.cid
    val secondaryString = LocalCacheAdapter.encryptField(device.getSerialNumber() ?: exist?.serialNumber)
    val speakerName2 = device.deviceName ?: exist?.deviceName
    // diagnosisReportId and groupId both take device.groupId first, but each falls back to a
    // different stored column.
    val groupId2 = device.groupId ?: exist?.diagnosisReportId
    val role = device.getGeneralRole().ordinal
    val groupId5 = device.groupId ?: exist?.groupId
    val wlan0Mac = LocalCacheAdapter.encryptField(device.resolveMacAddress() ?: exist?.wlan0Mac)
    val infoString = device.getFirmwareVersion() ?: exist?.firmwareVer
    val productLine = EnumProductLine.PARTY_BOX.ordinal
    val groupType = device.btDevice?.hotelSettings?.totalPlaybackTimeDurationMins ?: exist?.playbackDuration
    val stereoOrDetail = device.stereoGroupName

    val dbCache = DeviceCache(
        uuid = uuid,
        hadAuthed = true,
        pid = deviceId,
        cid = speakerId,
        serialNumber = secondaryString,
        deviceName = speakerName2,
        diagnosisReportId = groupId2,
        groupRole = role,
        groupId = groupId5,
        wlan0Mac = wlan0Mac,
        firmwareVer = infoString,
        productLine = productLine,
        playbackDuration = groupType,
        groupName = stereoOrDetail,
        encrypted = 1,
    )

    // The in-memory entry is set before the suspending upsert and authedMap only after it returns,
    // so an upsert that throws leaves authedMap unset.
    LocalCacheAdapter.deviceCaches[uuid] = dbCache
    DeviceDbProvider.instance.insertOrUpdateDeviceCaches(
        context = ctx,
        caches = arrayOf(dbCache)
    )
    DebugLog.debug(TAG, "V4BaseDevice.markAuthed() >>> uuid[$uuid]")
    LocalCacheAdapter.authedMap[uuid] = true
}
