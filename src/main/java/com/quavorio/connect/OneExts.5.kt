package com.quavorio.connect

import action.ActionResult
import ble.bytes.JsonUtils
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.BleGetEncryptionKeyResponse
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

// Top-level helpers that query and set device state, plus awaited and timed wrappers
// for the Alexa CBL, OTA access point, LWA state, basic responses and the BravoNix
// group and payload operations.
suspend fun getBravoNixSqModel(f: CombinedDevice, logTag: String): BravoNixSqModelResponse = awaitBravoNixSqModel(f, logTag)

// Log message supplier used by gattSetWifi().
private fun gattSetWifiNotConnectedLog(): String = "gattSetWifi() >>> gattSession is not connected."

private suspend fun setPortAndWait(f: CombinedDevice, logTag: String, port: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    // Resumes cont once the device answers the request below.
    SystemStatusCallback(logTag, f, cont, f)
    // The callback is created before the request is sent, so it is in place before the device
    // answers.
    f.getSystemStatus(port)
}

/**
 * Defaults to a 15000 ms timeout.
 */
suspend fun getEncryptionKey(f: CombinedDevice, logTag: String, timeout: Long = 15000L): BleGetEncryptionKeyResponse = syncGetOOBEEncryptionKeyWithTimeout(f, logTag, timeout)

suspend fun setAudioSync(f: CombinedDevice, logTag: String, sync: AudioSync, port: String? = null): Boolean = syncSetAudioSyncWithTimeout(f, logTag, sync, port)

suspend fun getPortValue(f: CombinedDevice, logTag: String, port: String): Int = awaitAutoPowerOffTimer(f, logTag, port)

/**
 * Suspends until the device reports its Alexa CBL status, then resumes with the logged flag.
 */
private suspend fun getAlexaCblLogged(f: CombinedDevice, logTag: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    object : DeviceRequestContinuation<Boolean>(logTag, f, cont, null) {
        override fun onAlexaCbl(rsp: AlexaCBLStatusResponse) {
            f.registerListener(this)
            Tools.safeResume(cont, rsp.logged)
        }
    }
    f.getAlexaCbl()
}

/**
 * Any result other than true, including null, comes back as false.
 */
suspend fun syncDestroyBravoNixGroupWithTimeout(f: CombinedDevice, logTag: String, repeatTimes: Int, timeoutMills: Long, port: String?): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    setDevicePort(f, logTag, port)
} == true

/**
 * Suspends until onOtaAccessPoint delivers the response. The listener object is built before the
 * request is sent.
 */
suspend fun getOtaAccessPoint(e: CombinedDevice, logTag: String): GetOtaAccessPointResponse = suspendCancellableCoroutine<GetOtaAccessPointResponse> { cont ->
    object : DeviceRequestContinuation<GetOtaAccessPointResponse>(logTag, e, cont, null) {
        override fun onOtaAccessPoint(rsp: GetOtaAccessPointResponse) {
            e.registerListener(this)
            Tools.safeResume(cont, rsp)
        }
    }
    e.requestOtaAccessPoint()
}

private suspend fun setPayloadAndWait(f: CombinedDevice, logTag: String, payloadJson: String, port: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    // Resumes cont once the device answers the payload below.
    PayloadResultCallback(logTag, f, cont, f)
    // The callback is created before the payload is sent, so it is in place before the device
    // answers.
    f.sendAppPayload(payloadJson, port)
}

suspend fun getBatteryStatus(f: CombinedDevice, logTag: String): BatteryStatusResponse = awaitBatteryStatus(f, logTag)

/**
 * Uses a fixed repeat count of 0 and a 15000 ms timeout.
 */
suspend fun getAlexaCblLoggedWithTimeout(f: CombinedDevice, logTag: String): Boolean = Tools.repeatWithTimeout(0, 15000L) {
    isGattReady(f, logTag)
}

/**
 * Defaults are repeatTimes 0, a 15000 ms timeout and no port.
 */
suspend fun syncDestroyBravoNixGroup(f: CombinedDevice, logTag: String, repeatTimes: Int = 0, timeoutMills: Long = 15000L, port: String? = null): Boolean = syncDestroyBravoNixGroupWithTimeout(f, logTag, repeatTimes, timeoutMills, port)

suspend fun syncGetOtaAccessPointWithTimeout(f: CombinedDevice, logTag: String): GetOtaAccessPointResponse = Tools.repeatWithTimeout(0, 15000L) {
    getOtaAccessPoint(f, logTag)
}

/**
 * Any result other than true, including null, comes back as false.
 */
suspend fun syncSetBravoNixGroupWithTimeout(f: CombinedDevice, logTag: String, payloadJson: String, repeatTimes: Int, timeoutMills: Long, port: String): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    syncPayloadJson(f, logTag, payloadJson, port)
} == true

suspend fun getBluetoothConfig(f: CombinedDevice, logTag: String): EnumBluetoothConfig = getBluetoothConfig2(f, logTag)

/**
 * Suspends until the device reports its LWA state, then resumes with the logged flag.
 */
private suspend fun getLwaStateLogged(f: CombinedDevice, logTag: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    object : DeviceRequestContinuation<Boolean>(logTag, f, cont, null) {
        override fun onLwaState(rsp: LwaStateResponse) {
            f.registerListener(this)
            Tools.safeResume(cont, rsp.logged)
        }
    }
    f.getLwaState()
}

/**
 * Both the raw command callback and the action result callback parse a BasicResponse and resume
 * cont.
 */
private suspend fun getBasicResponse3(e: CombinedDevice, logTag: String): BasicResponse = suspendCancellableCoroutine<BasicResponse> { cont ->
    object : DeviceRequestContinuation<BasicResponse>(logTag, e, cont, null) {
        override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
            e.registerListener(this)
            // Null or blank content skips JSON parsing and resumes with null, so the BasicResponse
            // result can be null.
            val rsp: BasicResponse? = if (content.isNullOrBlank()) {
                null
            } else {
                JsonUtils.fromJson(content, BasicResponse::class.java)
            }
            Tools.safeResume(cont, rsp)
        }

        override fun onActionResult(response: ActionResult) {
            // The base handling runs before this override parses the content and resumes.
            super.onActionResult(response)
            val content = response.content
            val rsp: BasicResponse? = if (content.isNullOrBlank()) {
                null
            } else {
                JsonUtils.fromJson(content, BasicResponse::class.java)
            }
            Tools.safeResume(cont, rsp)
        }
    }
    e.getBasicResponse()
}
