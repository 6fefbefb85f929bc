package com.quavorio.connect

import android.content.Context
import com.quavorio.command.calvolin.gatt.PowerOffCommand
import com.quavorio.command.calvolin.gatt.ReqAutoStandbyTimerCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CalvoLinDevice.syncGetAmbientLightInfo(protocol: Int): Boolean {
    val device = this
    // If no echo arrives within 6 seconds, the timeout returns null and the call reports false
    // instead of suspending forever.
    return withTimeoutOrNull(6_000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            device.addListener(AmbientLightInfoListener(continuation, device))
            device.requestAmbientLightInfo(protocol)
            DebugLog2.info(tag = "CalvoLinExts", message = { "syncGetAmbientLightInfo() request sent" })
        }
    } ?: false
}

// Resumes the waiting request once the ambient light info arrives.
private class AmbientLightInfoListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val device: CalvoLinDevice
) : GetAmbientLightInfoAckListener {
    override fun onResult(result: GetAmbientLightInfoEcho) {
        // The listener is removed before resuming, so a later echo cannot resume the same
        // continuation a second time, which would throw.
        device.removeListener(this)
        continuation.resume(true)
    }
}

/**
 * check if received command is power off cmd.
 */
private fun isPowerOffReceived(received: BleCommand): Boolean {
    val declareResult = PowerOffCommand.isPowerOffCommand(received)
    return declareResult
}

private suspend fun CalvoLinDevice.syncStereoWithTimeout3(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    groupID: String,
    groupName: String,
    targetPartyConnectStatus: PartyConnectStatus,
    secondaryDevice: CalvoLinDevice,
    protocol: Int
): Boolean {

    val call: suspend () -> Boolean = {
        syncSetGroupInfoWithTimeout(
            audioChannel,
            connectStatus,
            groupID,
            groupName,
            targetPartyConnectStatus,
            secondaryDevice,
            protocol
        )
    }
    // A null result from the repeat helper counts as failure.
    return Tools.repeatWithTimeout(0, 30 * 1000L, call) ?: false
}

fun V4BTDevice.isDeviceNameSupported(): Boolean {
    // A missing colorId means the name is not supported.
    return this.colorId?.let { Tools.is22Pid(it) } ?: false
}

// Requests the auto-standby timer and waits for the device's ack.
private suspend fun CalvoLinDevice.queryAutoStandbyTimer(logTag: String, protocol: Int): Boolean {
    return suspendCancellableCoroutine {
        // The waiter is created before the command is sent, so the ack has somewhere to land.
        AutoStandbyTimerAckWaiter(logTag, this, it, protocol, ExceptionFilter { false })
        sendCommand(protocol, ReqAutoStandbyTimerCommand())
    }
}

/**
 * execute a full process to power on biz and bring the ble go up and power on the device.
 */
suspend fun CalvoLinDevice.syncPowerOnBizWithTimeout(
    logTag: String,
    context: Context,
    timeoutMills: Long,
    matcher: (CalvoLinDevice) -> Boolean,
    protocol: Int
): Boolean {

    // The steps run in order: power on, then wait for a matching advertisement, then reconnect
    // BLE. The first failure stops the chain.
    if (!syncPowerOnDeviceWithTimeout2(logTag, context)) {
        return false
    }

    if (!syncWaitAdvMatchWithTimeout2(logTag, context, timeoutMills, matcher)) {
        return false
    }
    return syncReconnectBLEIfNecessary2(logTag, context, protocol)
}

private class AutoStandbyTimerAckWaiter(
    logTag: String,
    device: CalvoLinDevice,
    continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    exceptionFilter: ExceptionFilter
) : WaitAckFlow<AutoStandbyTimerInfo>(logTag, device, continuation, protocol, exceptionFilter),
    AutoStandbyTimerAckListener {

    override fun onResult(result: AutoStandbyTimerInfo) {
        submitSuccess(result)
    }

    override fun onCompleted(result: Boolean) {
        device.removeListener(this)
        continuation.resume(result)
    }
}
