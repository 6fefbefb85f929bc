package com.quavorio.connect

import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.EnumMultiroomRole
import com.quavorio.command.one.bean.EnumMultiroomStatus
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.one.bean.VAAuthParamsResponse
import com.quavorio.command.one.bean.VAAuthStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun awaitBravoNixSqModel(
    device: CombinedDevice,
    tag: String
): BravoNixSqModelResponse = suspendCancellableCoroutine { cont ->
    object : DeviceRequestContinuation<BravoNixSqModelResponse>(
        logTag = tag,
        device = device,
        cont = cont
    ) {
        override fun onBravoNixSqModel(response: BravoNixSqModelResponse) {
            // The callback removes itself before resuming, so a later notification of the same
            // kind is not handled by a request that already finished.
            device.removeGattCallback(this)
            Tools.safeResume(cont, response)
        }
    }
    // The request is sent only after the callback object exists, so a reply that arrives right
    // away still has a listener.
    device.requestBravoNixSqModel()
}

private suspend fun CombinedDevice.awaitBatteryStatus(tag: String): BatteryStatusResponse =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<BatteryStatusResponse>(tag, this, cont) {
            override fun onBatteryStatus(rsp: BatteryStatusResponse) {
                // The callback removes itself before resuming, as in the SQ model request above.
                removeGattCallback(this)
                Tools.safeResume(cont, rsp)
            }
        }
        requestBatteryStatus()
    }


fun CombinedDevice.isMultiroomIdle(): Boolean {
    // The status string is matched without regard to case; a null status never equals the enum
    // value, so the result is false.
    return EnumMultiroomStatus.IDLE.value.equals(getMultiroomStatus(), ignoreCase = true)
}

fun CombinedDevice.isMultiroomConnecting(): Boolean {
    return EnumMultiroomStatus.CONNECTING.value.equals(getMultiroomStatus(), ignoreCase = true)
}

fun CombinedDevice.isMultiroomPrimary(): Boolean {
    // The role is matched without regard to case, and a null role gives false.
    return EnumMultiroomRole.PRIMARY.value.equals(getMultiroomRole(), ignoreCase = true)
}

fun CombinedDevice.isMultiroomSecondary(): Boolean {
    return EnumMultiroomRole.SECONDARY.value.equals(getMultiroomRole(), ignoreCase = true)
}

suspend fun CombinedDevice.syncGetBravoNixSqModeWithTimeout(logTag: String): BravoNixSqModelResponse? {
    // The timeout is 15_000 ms, which is 15 s. A null result is handed to the caller as is.
    return Tools.repeatWithTimeout(0, 15_000L) {
        getBravoNixSqModel(logTag)
    }
}

private suspend fun CombinedDevice.awaitSwitchSubGroup(mTag: String, request: SwitchSubGroupRequest, port: String?): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BasicResponseGattCallback(mTag, this, continuation, this)
        switchSubGroup(request, port)
    }
}

suspend fun CombinedDevice.syncSwitchBravoNixStereoChannelWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15_000L,
    port: String? = null
): Boolean {
    // The == true below turns a null result into false, so callers get a plain false when no
    // answer comes back.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        syncConnectToPort(logTag, port)
    } == true
}

private suspend fun awaitVAAuthStatus(
    device: CombinedDevice,
    mTag: String,
    voiceAssistantName: String,
    port: String?,
): VAAuthStatusResponse {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<VAAuthStatusResponse>(
            mTag,
            device,
            continuation
        ) {
            override fun onVAAuthStatus(response: VAAuthStatusResponse) {
                device.removeGattCallback(this)
                Tools.safeResume(continuation, response)
            }
        }
        device.requestVAAuthStatus(voiceAssistantName, port)
    }
}

suspend fun CombinedDevice.syncGetAutoPowerOffTimerWithTimeout(
    logTag: String,
    port: String
): Int? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        getPortValue(logTag, port)
    }
}

private suspend fun CombinedDevice.awaitAutoPowerOffTimer(
    mTag: String,
    port: String
): Int {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Int>(mTag, this, continuation) {
            override fun onAutoPowerOffTimer(seconds: Int) {
                removeGattCallback(this)
                Tools.safeResume(continuation, seconds)
            }
        }
        // The callback is built before the timer request goes out, for the same reason as above.
        requestAutoPowerOffTimer(port)
    }
}

private suspend fun CombinedDevice.awaitPortOperation(mTag: String, port: String?): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BooleanGattCallback(mTag, this, continuation, this)
        requestPortOperation(port)
    }
}

suspend fun CombinedDevice.syncGetVAAuthParamsWithTimeout(
    logTag: String,
    source: String,
    port: String? = null,
): VAAuthParamsResponse? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        getVAAuthParams(logTag, source, port)
    }
}
suspend fun CombinedDevice.syncGetVAAuthStatusWithTimeout(
    logTag: String,
    source: String,
    port: String? = null,
): VAAuthStatusResponse? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        getVAAuthStatus(logTag, source, port)
    }
}
