/*
 * Wraps callback-based CombinedDevice requests as suspend functions. Each helper builds a
 * DeviceRequestContinuation listener, sends one request, and in the matching callback removes that
 * listener and resumes the coroutine with the reply. The public sync...WithTimeout wrappers run
 * these helpers through Tools.repeatWithTimeout with 0 and a timeout in milliseconds, mostly
 * 15000, and those returning Boolean turn a null result into false. Pass-through replies are also
 * matched by request id or command code, so replies to other requests are ignored.
 * GeneralConfigResponse extensions read typed mic settings only when the response type names them,
 * and small internal functions build log text for the secure GATT connect path.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GetChromeCastOptInResponse
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.ProdSettingResponse
import action.ActionResult
import com.quavorio.discover.bean.CombinedDevice
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.gson.Gson
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.log.DebugLog2
import app.command.ChannelCommandFlow
import java.util.UUID
import kotlin.math.max
import app.protocol.Frame7

/**
 * 功能：One项目 Device 方法扩展
 */

/**
 * 同步退出aura投送，超时返回
 */
suspend fun CombinedDevice.syncExitBravoNixWithTimeout(logTag: String): Boolean = Tools
    .repeatWithTimeout(0, 15000L) {
        // A null response from awaitExitBravoNixResponse gives null here, which the elvis below
        // turns into false, just like a timeout.
        awaitExitBravoNixResponse(this, logTag)?.success()
    } ?: false

/**
 * 同步获取ProdSetting，超时返回
 */
suspend fun CombinedDevice.syncGetProdSettingWithTimeout(
    logTag: String, key: String? = null, port: String? = null,
): ProdSettingResponse<String, String>? = Tools.repeatWithTimeout(0, 15000L) {
    // Both key and port are passed through unchanged, so leaving both null asks for the device's
    // default setting set.
    getProdSetting(logTag, key, port)
}

/**
 * 查询Chromecast Opt-In 配置
 */
private suspend fun CombinedDevice.fetchChromeCastOptIn(logTag: String): ChromeCastOpt? =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<ChromeCastOpt?>(logTag, this, continuation, null) {
            // Only the reply type decides the match, so the first Chromecast opt-in reply to
            // arrive answers this request.
            override fun onChromeCastOptIn(rsp: GetChromeCastOptInResponse) {
                this@fetchChromeCastOptIn.removeListener(this)
                // A missing optIn value resumes with null rather than calling
                // ChromeCastOpt.fromValue.
                Tools.safeResume(continuation, rsp.optIn?.let { ChromeCastOpt.fromValue(it) })
            }
        }
        getChromeCastOptIn(null)
    }

/**
 * 获取Gatt 配对结果，timeoutSecs 为设备端等待秒数
 */
private suspend fun CombinedDevice.checkWithTimeout(logTag: String, timeoutSecs: Int): Boolean {
    // Missing session, missing Bluetooth device or a disconnected session each return false at
    // once, without sending startAuth or waiting.
    val session = getGattSession() ?: return false
    val device = getBtDevice() ?: return false
    if (!session.isConnected) {
        return false
    }
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Boolean>(logTag, this, continuation, null) {
            override fun onPairResult(success: Boolean) {
                this@checkWithTimeout.removeListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        // timeoutSecs is how long the device side waits for pairing; the coroutine stays suspended
        // until onPairResult fires or the outer timeout cancels it.
        device.startAuth(timeoutSecs)
    }
}

/**
 * 同步设置GeneralConfig，超时返回
 */
suspend fun CombinedDevice.syncSetGeneralConfig(
    config: GeneralConfig, logTag: String = "syncSetGeneralConfig",
): Boolean = Tools.repeatWithTimeout(0, 15000L) {
    suspendCancellableCoroutine<Boolean?> { continuation ->
        val device = this
        object : DeviceRequestContinuation<Boolean?>(logTag, device, continuation, null) {
            override fun onSetGeneralConfig(success: Boolean) {
                device.removeListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        // The listener object is created before the config is sent.
        setGeneralConfig(config)
    }
} ?: false

/**
 * Unlike the Boolean wrappers, a timeout and a reply without an opt-in value both come back as
 * null, so callers cannot tell them apart.
 */
suspend fun CombinedDevice.getChromeCastOptInWithTimeout(logTag: String): ChromeCastOpt? =
    Tools.repeatWithTimeout(0, 15000L) { fetchChromeCastOptIn(logTag) }

/**
 * 同步获取One 经典蓝牙 Gatt 配对结果，超时返回
 */
suspend fun CombinedDevice.syncGattAuthResultWithTimeout(logTag: String): Boolean = Tools.repeatWithTimeout(0, 30000L) {
    // The device-side wait of 30 seconds matches the 30000 ms outer timeout, so the app side gives
    // up at about the time the device does.
    checkWithTimeout(logTag, 30)
} ?: false

/**
 * Connects the device's GATT session as its type asks (secure or not), with the app context; the
 * settings page runs it off the main thread.
 */
suspend fun CombinedDevice.connectBle() =
    connectGattByType("connectBle", Utils.getApp(), null, null, null)

/**
 * 查询 QSymphony Info
 */
internal suspend fun CombinedDevice.fetchQSymphonyInfo(logTag: String, port: String? = null): GetQSymphonyInfoResponse? =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<GetQSymphonyInfoResponse?>(logTag, this, continuation, null) {
            override fun onQSymphonyInfo(rsp: GetQSymphonyInfoResponse?) {
                this@fetchQSymphonyInfo.removeListener(this)
                // The reply may itself be null, which the caller sees the same way as a timeout.
                Tools.safeResume(continuation, rsp)
            }
        }
        getQSymphonyInfo(port)
    }

/**
 * Null when there is no multiroom primary device or when that device has no previous name.
 */
val CombinedDevice.groupDeviceName: String?
    get() = multiroomPrimaryDevice?.deviceNameBefore

suspend fun CombinedDevice.syncGetDeviceInfoWithTimeout(logTag: String): DeviceInfo? {
    return Tools.repeatWithTimeout(0, 15000L) {
        awaitDeviceInfo(logTag)
    }
}

private suspend fun CombinedDevice.sendWebSocketRequestAndAwait(logTag: String, request: ChannelCommandFlow): Frame7? =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Frame7?>(logTag, this, cont, null) {
            override fun onGenericResponse(requestId: String?, genericRsp: Frame7?) {
                // Replies with a null or empty id, or with an id that differs from this request's
                // header id, are skipped, and the listener stays registered for the right one.
                if (requestId.isNullOrEmpty() || requestId != request.header?.requestId) return
                removeListener(this)
                Tools.safeResume(cont, genericRsp)
            }
        }
        sendRequest(request)
    }

val GeneralConfigResponse.asMicEQ: MicEQData?
    get() {
        // Case-insensitive match, so a type of "mic eq" is accepted as well.
        if (!"Mic EQ".equals(type, ignoreCase = true)) return null
        val json = value ?: return null
        try {
            if (!json.isJsonNull) {
                val gson = Gson()
                // The value is serialized to JSON text and parsed again into MicEQData. Parse
                // errors fall to the catch, which logs them and returns null.
                return gson.fromJson(gson.toJson(value), MicEQData::class.java)
            }
        } catch (e: Exception) {
            val typeName = MicEQData::class.simpleName ?: "Unknown"
            // Even the debug print is guarded, so a failing toString cannot throw out of the
            // getter.
            val printed = try { json.toString() } catch (ignored: Exception) { "unprintable" }
            DebugLog2.debug("GeneralConfigResponse") { "getValueAs<$typeName> failed: $e, value: $printed" }
        }
        return null
    }

/**
 * A missing Bluetooth device prints as null in both positions instead of failing.
 */
internal fun logGattConnectState(device: CombinedDevice) =
    "secureBleGattConnect() >>> isGattConnected: ${device.getBtDevice()?.isGattConnected()}, ${device.getBtDevice()?.getMacAddress()}"

private suspend fun CombinedDevice.awaitDeviceInfo(logTag: String): DeviceInfo? =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<DeviceInfo?>(logTag, this, cont, null) {
            override fun onDeviceInfo(rsp: GetDeviceInfoResponse) {
                removeListener(this)
                // Resumes with the deviceInfo field, which the caller sees as null if the response
                // holds none.
                Tools.safeResume(cont, rsp.deviceInfo)
            }
        }
        getDeviceInfo(null)
    }

private suspend fun CombinedDevice.requestDeviceNameAndAwait(logTag: String): DeviceNameRspUnion =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<DeviceNameRspUnion>(logTag, this, cont, null) {
            override fun onDeviceName(union: DeviceNameRspUnion) {
                removeListener(this)
                Tools.safeResume(cont, union)
            }
        }
        getDeviceName(null)
    }

suspend fun CombinedDevice.syncPassThroughWebSocketWithTimeout(logTag: String, req: ChannelCommandFlow, timeoutMills: Long?): Frame7? {
    // A null timeout means 15000 ms, and negatives clamp to 0. For example, -5 becomes max(0, -5)
    // = 0.
    return Tools.repeatWithTimeout(0, max(0L, timeoutMills ?: 15000L)) {
        sendWebSocketRequestAndAwait(logTag, req)
    }
}

/**
 * Sends [commandID] with [payload] over GATT and waits for the reply of that code. Same timeout
 * rule as the Wi-Fi and WebSocket pass-throughs: null means 15000 ms, and negatives become 0.
 */
suspend fun syncPassThroughGattWithTimeout(
    device: CombinedDevice, logTag: String, commandID: Int, payload: String?, timeoutMills: Long?
): ActionResult? = Tools.repeatWithTimeout(0, max(0L, timeoutMills ?: 15000L)) {
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<ActionResult?>(logTag, device, cont, null) {
            override fun onActionResult(response: ActionResult) {
                // Replies whose code is not the sent commandID are ignored, so several GATT
                // commands can be in flight on the same device.
                if (response.code != commandID) return
                device.removeListener(this)
                Tools.safeResume(cont, response)
            }
        }
        device.sendCommand(commandID, payload)
    }
}

/**
 * Gives null for any other type; otherwise the value comes from getIntValue.
 */
val GeneralConfigResponse.asMicEchoLevel: Int?
    get() {
        if (!"Mic Echo Level".equals(type, ignoreCase = true)) return null
        return getIntValue()
    }

internal fun logAlreadyConnecting() =
    "secureBleGattConnect() >>> already in secure gatt connect state"

suspend fun CombinedDevice.syncGetDeviceNameWithTimeout(logTag: String): DeviceNameRspUnion? {
    return Tools.repeatWithTimeout(0, 15000L) {
        requestDeviceNameAndAwait(logTag)
    }
}

private suspend fun CombinedDevice.sendCommandAndAwaitResponse(logTag: String, command: String, payload: String): String? =
    suspendCancellableCoroutine { cont ->
        val requestId = UUID.randomUUID().toString()
        object : DeviceRequestContinuation<String?>(logTag, this, cont, null) {
            override fun onRawCommand(cmd: String?, content: String?, port: String?, reqId: String?) {
                // Both the command name and the request id must match; a reply to the same command
                // from another caller is skipped.
                if (cmd != command || reqId != requestId) return
                removeListener(this)
                Tools.safeResume(cont, content)
            }
        }
        sendWiFiCommand(command, payload, requestId)
    }

val GeneralConfigResponse.asMicSensitivity: MicSensitivity?
    get() {
        // Same path as asMicEQ: the type name is matched ignoring case, and JSON null or a parse
        // failure gives null.
        if (!"Mic Sensitivity".equals(type, ignoreCase = true)) return null
        val json = value ?: return null
        try {
            if (!json.isJsonNull) {
                val gson = Gson()
                return gson.fromJson(gson.toJson(value), MicSensitivity::class.java)
            }
        } catch (e: Exception) {
            val typeName = MicSensitivity::class.simpleName ?: "Unknown"
            val printed = try { json.toString() } catch (ignored: Exception) { "unprintable" }
            DebugLog2.debug("GeneralConfigResponse") { "getValueAs<$typeName> failed: $e, value: $printed" }
        }
        return null
    }

internal fun logDisconnectLastGatt() =
    "secureBleGattConnect() >>> disconnect last gatt connect if exists"

private suspend fun CombinedDevice.requestFeatureSupport(logTag: String, port: String?): FeatureSupport =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<FeatureSupport>(logTag, this, cont, null) {
            // Any feature-support reply completes this wait, whatever port it came from.
            override fun onFeatureSupport(featureSupport: FeatureSupport) {
                removeListener(this)
                Tools.safeResume(cont, featureSupport)
            }
        }
        getFeatureSupport(port)
    }

suspend fun CombinedDevice.syncPassThroughWiFiWithTimeout(logTag: String, command: String, payload: String, timeoutMills: Long?): String? {
    return Tools.repeatWithTimeout(0, max(0L, timeoutMills ?: 15000L)) {
        // Same timeout rule as the WebSocket pass-through: null means 15000 ms, and negatives
        // become 0.
        sendCommandAndAwaitResponse(logTag, command, payload)
    }
}

val GeneralConfigResponse.asMicTreble: Int?
    get() {
        // Matches only the type "Mic Treble Level" (any case), then reads the value with
        // getIntValue.
        if (!"Mic Treble Level".equals(type, ignoreCase = true)) return null
        return getIntValue()
    }

/**
 * The status is printed through its string form, next to the Bluetooth MAC, or null when there is
 * no device.
 */
internal fun logConnectResult(status: EnumConnectionStatus, device: CombinedDevice) =
    "secureBleGattConnect() >>> connect result: $status, ${device.getBtDevice()?.getMacAddress()}"

suspend fun CombinedDevice.syncGetFeatureSupportWithTimeout(logTag: String, port: String?): FeatureSupport? {
    return Tools.repeatWithTimeout(0, 15000L) {
        requestFeatureSupport(logTag, port)
    }
}

// The default port (null), as getFeatureSupport takes it.
suspend fun CombinedDevice.syncFeatureSupportDefault(logTag: String): FeatureSupport? = Tools.repeatWithTimeout(0, 15000L) {
    // Gives the same result as syncGetFeatureSupportWithTimeout(logTag, null).
    requestFeatureSupport(logTag, null)
}

/**
 * Has no timeout of its own, so it waits until the callback resumes it or the caller cancels.
 */
internal suspend fun CombinedDevice.renameDevice(logTag: String, name: String, port: String?): Boolean =
    suspendCancellableCoroutine { cont ->
        BooleanGattCallbackQ(logTag, this, cont, this)
        // The callback object is created before the rename is sent.
        this.renameBravoNixGroup(name, port)
    }

val GeneralConfigResponse.asMicVolumeEx: MicVolumeEx?
    get() {
        // The type name must be "Mic Volume Ex" in any case. The value is converted through Gson
        // like the other typed mic getters, and failures are logged and give null.
        if (!"Mic Volume Ex".equals(type, ignoreCase = true)) return null
        val json = value ?: return null
        try {
            if (!json.isJsonNull) {
                val gson = Gson()
                return gson.fromJson(gson.toJson(value), MicVolumeEx::class.java)
            }
        } catch (e: Exception) {
            val typeName = MicVolumeEx::class.simpleName ?: "Unknown"
            val printed = try { json.toString() } catch (ignored: Exception) { "unprintable" }
            DebugLog2.debug("GeneralConfigResponse") { "getValueAs<$typeName> failed: $e, value: $printed" }
        }
        return null
    }

/**
 * Only the MAC address is printed, or null when the device has no Bluetooth device.
 */
internal fun logPrePairState(device: CombinedDevice) =
    "secureBleGattConnect() >>> isPrePair [${device.getBtDevice()?.getMacAddress()}]"
