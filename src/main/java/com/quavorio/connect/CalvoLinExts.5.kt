package com.quavorio.connect

import android.content.Context
import bravonix.SetBravonixConnectionParams
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionResultCode
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import app.dfu.response.BaseRsp
import app.dfu.response.RspNotiAck
import app.dfu.response.RspNotiDfuComplete
import frame.BleCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CalvoLinDevice.syncWaitAdvMatchWithTimeout(
    logTag: String,
    context: Context,
    timeoutMills: Long,
    matcher: (CalvoLinDevice) -> Boolean
): Boolean {
    // The cached advertisement is checked first, so no scan starts when the device already
    // matches.
    if (matcher(this)) {
        DebugLog2.debug(logTag) { describeDirectMatch(this) }
        return true
    }

    // A zero or negative timeout would expire at once, so false is returned here without starting
    // a scan.
    if (timeoutMills <= 0) {
        DebugLog2.debug(logTag) { invalidTimeoutMessage(this, timeoutMills) }
        return false
    }

    DebugLog2.info(logTag) { startObserveMessage(this, timeoutMills) }

    // A timeout makes withTimeoutOrNull return null, which becomes false.
    return withTimeoutOrNull(timeoutMills) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = object : ScanResultListener {
                override fun onUpdateOrAdd(scanResult: ScanResult) {
                    // Only results for this device's address are checked, so other speakers'
                    // advertisements never resolve the wait.
                    if (scanResult.device.address == uuid && matcher(fromScanResult(scanResult))) {
                        DeviceScanManager.stopScan()
                        Tools.safeResume(continuation, true)
                    }
                }

                override fun onRemove(scanResult: ScanResult) {
                    // Ignore removal for advertising matching.
                }
            }

            // On timeout or caller cancellation, the scan stops and the listener is removed, so
            // later scan results are not delivered to a finished continuation.
            continuation.invokeOnCancellation {
                DeviceScanManager.stopScan()
                DeviceScanManager.removeScanResultListener(listener)
            }

            DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
            DeviceScanManager.addScanResultListener(listener)
        }
    } ?: false
}

private fun BaseRsp.isTerminalState(): Boolean {
    return when (this) {
        is RspNotiAck -> isAck()
        is RspNotiDfuComplete -> true
        else -> false
    }
}

/**
 * Comparing with true makes a timeout, which yields null, count as failure.
 */
suspend fun DfuBtSession.syncCancelDfuWithTimeout(repeatTimes: Int = 0, timeoutMills: Long = 15 * 1000): Boolean {
    return Tools.repeatWithTimeout(repeatNumber = repeatTimes, timeoutMillis = timeoutMills) {
        checkState(session = this)
    } == true
}

/**
 * Requests the last radio station from the box.
 *
 * @return the current station of the reported radio info, or null if there is none.
 */
private suspend fun CalvoLinDevice.requestLastStation(
    protocol: Int,
    logTag: String
): RadioInfo.Station? = suspendCancellableCoroutine { continuation ->
    object : CommandAwaiterBase<RadioInfo.Station?>(
        logTag = logTag,
        device = this,
        continuation = continuation,
        default = null,
        commandMatcher = { it is ReqRadioInfoCommand },
        protocol = protocol
    ) {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand,
            receivedCommand: BleCommand
        ) {
            // Only a V4BTDevice is read. For other device types the continuation is never resumed
            // here.
            if (device is V4BTDevice && ReqRadioInfoCommand.isRadioInfoResponse(receivedCommand)) {
                this@requestLastStation.registerListener(this)
                // The station comes from the radio info cached on the device, not from the
                // response payload.
                val state = (device).getRadioInfo()
                val current = state?.currentStation
                Tools.safeResume(continuation, current)
            }
        }
    }

    sendRadioInfoCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.LastStation))
}

/**
 * Sends an bravonix connection request and waits for its result code.
 *
 * @return the result code read from the response payload, or UnknownError by default.
 */
private suspend fun CalvoLinDevice.setBravonixConnection(
    protocol: Int,
    params: SetBravonixConnectionParams
): EnumSetBravonixConnectionResultCode = suspendCancellableCoroutine { continuation ->
    object : CommandAwaiterBase<EnumSetBravonixConnectionResultCode>(
        device = this,
        continuation = continuation,
        default = EnumSetBravonixConnectionResultCode.UnknownError,
        commandMatcher = { it is SetBravonixConnectionCommand },
        protocol = protocol
    ) {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand,
            receivedCommand: BleCommand
        ) {
            if (SetBravonixConnectionCommand.isSetBravonixConnectionResponse(receivedCommand)) {
                this@setBravonixConnection.registerListener(this)
                // The result code is the second payload byte. A missing payload or a payload
                // shorter than two bytes passes null to fromValue. Bytes are signed, so 0xFF
                // becomes -1.
                val extraInfo = receivedCommand.payload?.getOrNull(1)?.toInt()
                val resultCode = EnumSetBravonixConnectionResultCode.fromValue(extraInfo)
                Tools.safeResume(continuation, resultCode)
            }
        }
    }

    sendBravonixConnection(protocol, params)
}

private fun describeDirectMatch(device: CalvoLinDevice): String {
    return "syncWaitAdvMatchWithTimeout() >>> [${device.uuid}] match directly"
}

/**
 * Sends a general command asynchronously to a party box device, without waiting for a response.
 *
 * The command is only sent when one of the device's sessions is available; otherwise it is
 * silently ignored. It is launched in the scope of that session.
 *
 * @receiver CalvoLinDevice The target device to receive the command.
 * @param command GeneralGattCommand The command to send.
 * @param protocol Int The protocol to use for the command.
 *
 * @see sendGattCommand
 */
fun CalvoLinDevice.asyncCmd(command: GeneralGattCommand, protocol: Int) {
    // Nothing is sent unless the device is bonded or busy. A bonded device uses gattSession,
    // otherwise brEdrSession. A null session drops the command silently.
    if (isBtBonded() || isBtBusy()) {
        val scope = if(isBtBonded()) gattSession else brEdrSession
        scope?.launch {
            this@asyncCmd.sendGattCommand(protocol, command)
        }
    }
}

/**
 * One attempt within 6000 ms. Null means a timeout or no current station.
 */
suspend fun CalvoLinDevice.syncGetLastStationWithTimeout(protocol: Int, logTag: String): RadioInfo.Station? {
    return Tools.repeatWithTimeout(repeatNumber = 0, timeoutMillis = 6000) {
        requestLastStation(protocol, logTag)
    }
}
