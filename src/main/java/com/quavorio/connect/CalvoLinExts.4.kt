package com.quavorio.connect

import bravonix.BravoNixParams
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.device.listener.DeviceCommandListener
import app.dfu.response.BaseRsp

// Runs the authentication action within the given timeout; a missing result counts as false.
suspend fun CalvoLinDevice.syncAuthenticationWithTimeout(
    timeoutMills: Long,
    logTag: String,
    action: EnumAuthAction,
    durationSeconds: Int,
    protocol: Int
): Boolean {

    val authSendResponse = Tools.repeatWithTimeout(0, timeoutMills) {
        this.performAuthAction(logTag, action, durationSeconds, protocol)
    }
    return (authSendResponse as Boolean?) ?: false
}

private suspend fun CalvoLinDevice.awaitKaraokeInfo(logTag: String, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        KaraokeAckCallback(logTag, this, continuation, protocol, KaraokeExceptionMapper)
        Logger.debug(logTag) { "getKaraokeInfo" }
        this.requestSleepMode(protocol)
    }
}

private suspend fun CalvoLinDevice.awaitSetParams(protocol: Int, params: BravoNixParams): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BravonixBroadcasterAckWaiter(this, continuation, protocol, BravonixExceptionMapper)
        this.sendSettings(protocol, params)
    }
}

suspend fun CalvoLinDevice.syncGetKaraokeInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    // Limit of 6000 ms, i.e. 6 seconds.
    val karaokeInfoResponse = Tools.repeatWithTimeout(0, 6000L) {
        this.awaitConnectionState(logTag, protocol)
    }
    return (karaokeInfoResponse as Boolean?) ?: false
}

private suspend fun GenericGattSession.awaitReceivedCommand(): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val commandListener = object : DeviceCommandListener {
            override fun onCommandReceived(
                device: BaseBTDevice<*, *>,
                receivedCommand: BaseRsp
            ) {
                // The listener removes itself on the first command, so later commands cannot
                // resume the continuation a second time.
                this@awaitReceivedCommand.removeListener(this)
                // Any received command ends the wait; one that does not match resumes with false.
                continuation.resume(isMatchedDevice(receivedCommand))
            }
        }
        // A cancelled wait unregisters the listener so it does not outlive the call.
        continuation.invokeOnCancellation { this.removeListener(commandListener) }
        // Registered before the exit command is sent, so an immediate reply is not missed.
        this.addListener(commandListener)
        this.sendExitDfu()
    }
}

suspend fun CalvoLinDevice.syncSetBravonixBroadcasterWithTimeout(protocol: Int, params: BravoNixParams): Boolean {
    // Limit of 10000 ms, i.e. 10 seconds.
    val setParamsResponse = Tools.repeatWithTimeout(0, 10000L) {
        this.syncSetStereoStatus(protocol, params)
    }
    return (setParamsResponse as Boolean?) ?: false
}
