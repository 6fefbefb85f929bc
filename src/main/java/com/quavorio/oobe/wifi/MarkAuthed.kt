/*
 * Marks a device as authenticated. It reads the stored cache for the uuid, merges it with the
 * values the V2 proxy reports, and builds a new DeviceCache with hadAuthed set. That record goes
 * into LocalCacheAdapter's device map and is then saved to the database, all on the IO dispatcher.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun markAuthed(
    ctx: Context,
    uuid: String,
    device: V2DeviceProxy
) = withContext(Dispatchers.IO) {
    val cacheDevice = getTargetDeviceCache(ctx, uuid)

    // Values reported by the device win; the stored cache fills in what is missing.
    val saveGroupID =
        device.getGroupIdentifierOrNull() ?: cacheDevice?.groupId
    // Blank strings fall back to the cache here, as well as null ones, unlike the plain null
    // checks used for pid, cid and the MAC fields.
    val serialNumber: String? =
        if (!device.getSerialNumber().isNullOrBlank()) device.getSerialNumber() else cacheDevice?.serialNumber
    val firmwareVer: String? =
        if (!device.getFirmwareVersion().isNullOrBlank()) device.getFirmwareVersion() else cacheDevice?.firmwareVer
    val dabFirmwareVer: String? =
        if (!device.dabFirmwareVersion.isNullOrBlank()) device.dabFirmwareVersion else cacheDevice?.dabFirmwareVer
    // Only a positive secondaryDeviceIndex is taken. For example, 0 with no stored cache gives 0,
    // and 0 with a stored playbackDuration of 40 gives 40.
    val maxPlaytime: Int =
        if (device.secondaryDeviceIndex > 0) device.secondaryDeviceIndex else cacheDevice?.playbackDuration ?: 0

    // groupRole and productLine are never taken from the cache. The role comes from roleOrNormal
    // and the product line is always PORTABLE, and both are stored as ordinals.
    val deviceCache = DeviceCache(
        uuid = uuid,
        hadAuthed = true,
        pid = device.deviceId ?: cacheDevice?.pid,
        cid = device.getColorId() ?: cacheDevice?.cid,
        serialNumber = serialNumber,
        deviceName = device.getDeviceName() ?: device.getDeviceName() ?: cacheDevice?.deviceName,
        diagnosisReportId = device.groupId ?: cacheDevice?.diagnosisReportId,
        groupRole = device.roleOrNormal.ordinal,
        groupId = saveGroupID,
        wlan0Mac = device.resolveMacAddress() ?: cacheDevice?.wlan0Mac,
        firmwareVer = firmwareVer,
        productLine = EnumProductLine.PORTABLE.ordinal,
        playbackDuration = maxPlaytime,
        macAddressCRC = device.getMacAddress() ?: cacheDevice?.macAddressCRC,
        dabFirmwareVer = dabFirmwareVer
    )
    // The in-memory entry is replaced before the database write, so it already holds the new
    // record if saving throws.
    LocalCacheAdapter.deviceCaches[uuid] = deviceCache

    DeviceDbProvider.instance.saveDeviceCaches(ctx, deviceCache)

    DebugLog.debug("LocalCacheAdapter", "V2BaseDevice.markAuthed() >>> $uuid  saveGroupID = $saveGroupID")
}
