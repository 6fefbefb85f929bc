/*
 * Runs one OTA attempt in a fixed order: stop scanning, obtain the firmware file, connect to the
 * device, transfer the file, then wait for installation. Each stage is announced through
 * setTaskState before it runs. Any failure returns early after setting Idle with a matching
 * V5OtaError. As a suspend function, it must be called from a coroutine.
 */
package com.quavorio.ota.v5

import android.content.Context
import app.productconfig.ProductConfigHelper
import com.quavorio.connect.connectBrEdrTimed
import com.quavorio.connect.connectGattTimed
import com.quavorio.discover.DeviceScanManager
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2

internal suspend fun V5OtaTask.startFlow(context: Context) {
    DeviceScanManager.stopScan(context, false)

    // Download Start
    setTaskState(V5OtaState.Downloading)
    DebugLog.debug("V5OtaTask", "start downloading.")
    // A non-empty offline path skips downloadFirmware entirely; otherwise the download result is
    // used, and a null or empty result ends the flow below.
    val otaFile = offlineOtaFilePath.takeIf { it.isNullOrEmpty().not() } ?: downloadFirmware()
    // Download Finish
    if (otaFile.isNullOrEmpty()) {
        DebugLog.error("V5OtaTask", "ota failed,download fail")
        setTaskState(V5OtaState.Idle, V5OtaError.DownloadFail)
        return
    }

    // 先连接通道
    if (!ProductConfigHelper.supportsHomeBtOta(device.deviceId)) {
        val noTimeout = device.connectGattTimed(context)
        if (!noTimeout) {
            DebugLog2.error("V5OtaTask") { "syncTrans() >>> connect GATT timeout" }
            setTaskState(V5OtaState.Idle, V5OtaError.BleConnctFail)
            return
        } else if (!device.isBtBonded()) {
            DebugLog2.error("V5OtaTask") { "syncTrans() >>> GATT not connected after timeout" }
            setTaskState(V5OtaState.Idle, V5OtaError.BleConnctFail)
            return
        }
    } else {
        val noTimeout = device.connectBrEdrTimed(context)
        if (!noTimeout) {
            DebugLog2.error("V5OtaTask") { "syncTrans() >>> connect BR/EDR timeout" }
            setTaskState(V5OtaState.Idle, V5OtaError.BleConnctFail)
            return
        } else if (!device.isBtBusy) {
            DebugLog2.error("V5OtaTask") { "syncTrans() >>> BR/EDR not connected after timeout" }
            setTaskState(V5OtaState.Idle, V5OtaError.BleConnctFail)
            return
        }
    }

    // Transfer Start
    setTaskState(V5OtaState.Transferring)
    DebugLog.debug("V5OtaTask", "start transfer.")
    val transferSuccess = transferOta(otaFile)
    // Transfer Finish
    if (!transferSuccess) {
        DebugLog.error("V5OtaTask", "ota failed,Transfer Fail")
        setTaskState(V5OtaState.Idle, V5OtaError.TransferFail)
        return
    }
    // Installing Start
    setTaskState(V5OtaState.Installing)
    DebugLog.debug("V5OtaTask", "start install.")
    DebugLog.debug("V5OtaTask", "uuid : ${device.uuid}")
    val deviceType = device.getDeviceKind()
    // A null uuid or firmware version is passed on as an empty string.
    awaitSyncInstall(
        context,
        device.uuid ?: "",
        firmware?.version ?: "",
        deviceType
    )
}
