/*
 * Logs the uuid with both devices, then makes two LocalCacheAdapter calls in a fixed order, both
 * keyed by the same uuid and given the same context and secondary info. The first stores the
 * secondary device with that info. The second passes the info together with the primary device.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveSecondaryInfoToDatabase(
    uuid: String,
    secondaryDevice: V2DeviceProxy,
    ctx: Context,
    secondaryInfo: PortableSecondaryInfo,
    primaryDevice: V2DeviceProxy,
) {
    DebugLog.debug(
        "LocalCacheAdapter",
        "CalvoLinSecondaryInfo.save() >>> uuid[${uuid}] secondary info:\n${secondaryDevice}\nmainDevice:\n${primaryDevice}\nsecondaryDevice:\n${secondaryDevice}"
    )
    // 1. save secondary info
    LocalCacheAdapter.invokeSaveSecondaryInfoPortable(
        ctx, uuid, secondaryDevice, secondaryInfo
    )

    // 2. save the primary device's side of the pairing
    LocalCacheAdapter.invokeMarkDummyAuthedPortable(
        ctx, uuid, secondaryInfo, primaryDevice
    )
}
