/*
 * Merges a newly discovered HOME_BT_V5 device with the DeviceCache entry already known for its
 * uuid, then stores the merged record in LocalCacheAdapter's in-memory map and in the database.
 * For most fields the discovered value wins and the stored value is the fallback, so a field the
 * device omits keeps its earlier value. Authorization state and playback duration come only from
 * the stored entry.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

internal suspend fun updateHomeBtV5Device(ctx: Context, uuid: String, device: HomeV5DeviceInfo) {
    val dv = LocalCacheAdapter.getTargetDeviceCache(ctx, uuid)
    // Uses getGroupId3(); when the device reports none, the saved group id is kept, and this value
    // is also logged below.
    val saveGroupID = device.getGroupId3() ?: dv?.groupId

    // >>>>>>>>>>>>>>>>>> DeviceCache <<<<<<<<<<<<<<<<<<
    val serialNumber = device.getSerialNumber().let {
        // A null or blank serial falls back to the stored one, so a blank value from the device
        // never replaces a known serial.
        if (it.isNullOrBlank()) dv?.serialNumber else device.getSerialNumber()
    }

    // >>>>>>>>>>>>>>>>>> DeviceCache <<<<<<<<<<<<<<<<<<
    val firmwareVer =
        device.deviceAddress.takeIf { it.isNotBlank() } ?: dv?.firmwareVer

    // >>>>>>>>>>>>>>>>>> DeviceCache <<<<<<<<<<<<<<<<<<
    val newDv = DeviceCache(
        uuid, dv?.hadAuthed ?: false, pid = device.deviceId ?: dv?.pid,
        cid = device.getColorId() ?: dv?.cid, serialNumber = serialNumber,
        deviceName = device.getDeviceName() ?: dv?.deviceName,
        diagnosisReportId = device.getGroupId() ?: dv?.diagnosisReportId,
        groupRole = device.getGeneralRole().ordinal,
        groupId = saveGroupID,
        wlan0Mac = device.resolveMacAddress() ?: dv?.wlan0Mac,
        productLine = EnumProductLine.HOME_BT_V5.ordinal,
        playbackDuration = dv?.playbackDuration ?: 0,
        groupName = device.getPartyGroupName() ?: dv?.groupName,
        macAddressCRC = device.getMacAddress() ?: dv?.macAddressCRC,
        firmwareVer = firmwareVer
    )
    // Memory is updated before the suspend database insert, so in-memory lookups get this record
    // from here on.
    LocalCacheAdapter.deviceCaches[uuid] = newDv
    DeviceDbProvider.insertDeviceCaches(ctx, newDv)
    DebugLog.debug(
        "LocalCacheAdapter",
        "HomeBTV5Device.updateDevice() >>> $uuid  saveGroupID = $saveGroupID"
    )
}
