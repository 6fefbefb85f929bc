package com.quavorio.oobe.wifi

import com.blankj.utilcode.util.Utils
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope

/**
 * Marks a V5 device as authed. A blank or null uuid does nothing.
 */
internal suspend fun CoroutineScope.markAuthedV5(
    dev: V5DeviceSession<*>,
    session: V5DeviceSession<*>,
) {
    val uuid = dev.uuid
    if (uuid.isNullOrBlank()) return

    DebugLog.info("LocalCacheAdapter", "PartyBandDevice.markAuthed() >>> marked[${uuid}]")

    // An existing cache entry is reused with hadAuthed set to true. Only a missing one is built here, with
    // hadAuthed set to true and state 1.
    val oldCache = LocalCacheAdapter.deviceCaches[uuid]
    val cache: DeviceCache = oldCache?.copy(hadAuthed = true) ?: run {
        val deviceId = dev.deviceId
        val speakerId = dev.getColorId()
        val speakerName = dev.getDeviceName()
        DeviceCache(
            uuid = uuid,
            hadAuthed = true,
            pid = deviceId,
            cid = speakerId,
            serialNumber = LocalCacheAdapter.encryptField((dev.getBtDevice() as? AbstractBTDeviceInfo)?.serialNumber2),
            deviceName = speakerName,
            firmwareVer = dev.deviceAddress,
            productLine = session.getProductLine()?.ordinal,
            encrypted = 1
        )
    }

    LocalCacheAdapter.deviceCaches[uuid] = cache
    DeviceDbProvider.insertDeviceCaches(Utils.getApp(), cache)
    // The authed map is set to true.
    LocalCacheAdapter.authedMap[uuid] = true
    DebugLog.debug("LocalCacheAdapter", "PartyBandDevice.markAuthed() >>> [${uuid}]")
}
