/*
 * Builds and saves the merged DeviceCache record for a Luxury device the same way the HOME_BT_V5
 * path does: each field prefers the discovered value and falls back to the entry cached for the
 * uuid, and the record goes to memory and then to the database.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog

internal suspend fun updateLuxuryDevice(ctx: Context, uuid: String, device: LuxuryV5DeviceInfo) {
    // A null result means there is no earlier record, so each fallback gives null, or false for
    // hadAuthed and 0 for playbackDuration.
    val dv = LocalCacheAdapter.getTargetDeviceCache(ctx, uuid)
    // Group id comes from getGroupId4() here.
    val saveGroupID = device.getGroupId4() ?: dv?.groupId
    // >>>>>>>>>>>>>>>>>> DeviceCache <<<<<<<<<<<<<<<<<<
    val firmwareVer =
        device.deviceAddress.takeIf { it.isNotBlank() } ?: dv?.firmwareVer

    // >>>>>>>>>>>>>>>>>> DeviceCache <<<<<<<<<<<<<<<<<<
    val newDv = DeviceCache(
        uuid, dv?.hadAuthed ?: false, pid = device.deviceId ?: dv?.pid,
        cid = device.getColorId() ?: dv?.cid,
        serialNumber = if (!device.getSerialNumber().isNullOrBlank()) device.getSerialNumber() else dv?.serialNumber,
        deviceName = device.getDeviceName() ?: dv?.deviceName,
        diagnosisReportId = device.getGroupId() ?: dv?.diagnosisReportId,
        groupRole = device.getGeneralRole().ordinal,
        groupId = saveGroupID,
        wlan0Mac = device.resolveMacAddress() ?: dv?.wlan0Mac,
        productLine = EnumProductLine.Luxury.ordinal,
        playbackDuration = dv?.playbackDuration ?: 0,
        groupName = device.getPartyGroupName() ?: dv?.groupName,
        macAddressCRC = device.getMacAddress() ?: dv?.macAddressCRC,
        firmwareVer = firmwareVer
    )
    // The map and the database receive the same DeviceCache instance.
    LocalCacheAdapter.deviceCaches[uuid] = newDv
    DeviceDbProvider.insertDeviceCaches(ctx, newDv)
    DebugLog.debug(
        "LocalCacheAdapter",
        "HomeBTV5Device.updateDevice() >>> $uuid  saveGroupID = $saveGroupID"
    )
}
