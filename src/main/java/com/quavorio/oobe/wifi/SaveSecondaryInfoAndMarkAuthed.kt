/*
 * Forwards a CalvoLin main/secondary pair to LocalCacheAdapter, keying both the secondary info and
 * the main device's authorization by mainUUID.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo

/**
 * CalvoLin 主从信息保存。
 *
 * 先记录日志，再调用 [LocalCacheAdapter.invokeSaveSecondaryInfo] 保存 secondary 设备信息，
 * 最后调用 [LocalCacheAdapter.invokeMarkDummyAuthed] 处理主设备。
 */
suspend fun saveSecondaryInfoAndMarkAuthed(
    mainUUID: String,
    info: CalvoLinSecondaryInfo,
    mainDevice: CalvoLinDevice,
    secondaryDevice: CalvoLinDevice,
    ctx: Context,
) {
    com.quavorio.log.DebugLog.debug(
        "LocalCacheAdapter",
        "CalvoLinSecondaryInfo.save() >>> uuid[$mainUUID] secondary info:\n$info\n" +
            "mainDevice:\n$mainDevice\nsecondaryDevice:\n$secondaryDevice",
    )
    LocalCacheAdapter.invokeSaveSecondaryInfo(ctx, mainUUID, secondaryDevice, info)
    // This runs only after the secondary save returns, so if that call throws, the main device is
    // not marked.
    LocalCacheAdapter.invokeMarkDummyAuthed(ctx, mainUUID, info, mainDevice)
}
