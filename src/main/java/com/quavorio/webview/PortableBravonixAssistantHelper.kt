/*
 * Turns web-page requests into broadcast-assistant commands for a portable device reached through
 * V2DeviceProxy. Each handler decodes its Gson JsonObject into a request bean, builds a params
 * object and sends it to the device. Results go back through the callback as a code string, plus
 * an optional payload. "0" is success and "-1" means bad input or no device. The three handlers
 * that read data check, in order, that there is content, that it parses and that there is a
 * device, so malformed input is reported even with no device. buildBravonixInfo reads cached
 * device state and backs getBravonixInfo. changeBroadcastConnection is the only suspending handler
 * and reports the device's own result code.
 */
package com.quavorio.webview

import com.google.gson.JsonObject
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantAuthType
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantBroadcastQuality
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantRole
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionActionType
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionResultCode
import com.quavorio.connect.setPortableBravonixConnection
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.bravonixAssistantScanTimeout
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.toJsBroadcaster
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams
import json.fromJson
import json.toJson
import org.json.JSONObject

private const val TAG = "PortableBravonixAssistantHelper"

object PortableBravonixAssistantHelper {
    /**
     * Starts or stops scanning for nearby broadcasts. The callback gets "0" as soon as the command
     * is handed to the device, not when scanning actually changes.
     */
    fun changeScanStatus(
        device: V2DeviceProxy?,
        data: JsonObject?,
        callback: (String, String?, JSONObject?) -> Unit
    ) {
        // A null JsonObject gives null here, which the blank check below rejects with "-1".
        val content = data?.toString()
        DebugLog2.debug(TAG) {
            "handleChangeBravonixBroadcastScanStatus() >>> \n$content"
        }
        if (content.isNullOrBlank()) {
            DebugLog2.debug(TAG) { "handleChangeBravonixBroadcastScanStatus() >>> missing json content" }
            callback("-1", null, null)
            return
        }

        val requestParams =
            content.fromJson(JSScanNearByBroadcastParams::class.java)
        if (requestParams == null) {
            DebugLog2.warn(TAG) { "handleChangeBravonixBroadcastScanStatus() >>> fail to unmarshall as json bean" }
            callback("-1", null, null)
            return
        }
        if (device == null) {
            DebugLog2.debug(TAG) { "handleChangeBravonixBroadcastScanStatus() >>> missing device" }
            callback("-1", null, null)
            return
        }

        // Only action 1 starts a scan, using the device's scan timeout. Any other value, for
        // example 0 or 2, sends stopScan.
        val params = when (requestParams.action) {
            1 -> SourceRequestParams.startScan(device.bravonixAssistantScanTimeout)
            else -> SourceRequestParams.stopScan()
        }
        // Any return value of sendPortableParams is not read, so the "0" below means only that the
        // command was issued.
        device.sendPortableParams(getDeviceKind(device), params)
        callback("0", null, null)
    }

    /**
     * Reads nothing from data except for logging. It asks the device for fresh status, then
     * answers from cached state.
     */
    fun getBravonixInfo(
        device: V2DeviceProxy?,
        data: JsonObject?,
        callback: (String, String?, JSONObject?) -> Unit
    ) {
        if (device == null) {
            DebugLog2.error(TAG) { "handleGetBravonixInfo() >>> missing device" }
            callback("-1", null, null)
            return
        }
        DebugLog2.debug(TAG) { "handleGetBravonixInfo() >>> uuid[${device.getUuid()}] data:$data" }

        val params = SourceRequestParams.queryCurrentStatus()
        device.sendPortableParams(getDeviceKind(device), params)

        // This is built from cached state straight after queryCurrentStatus is sent without waiting, so it
        // may not yet reflect that query's answer.
        val passBack = buildBravonixInfo(device).toJson()
        DebugLog2.debug(TAG) { "handleGetBravonixInfo() passBack=$passBack" }
        // The Gson string is parsed again into an org.json JSONObject because the callback's
        // payload type is JSONObject.
        callback("0", null, JSONObject(passBack))
    }

    /**
     * Starts or stops this device's own broadcast. It uses sendPortableSettings, whereas the scan
     * and status requests use sendPortableParams.
     */
    fun setBravonixBroadcaster(
        device: V2DeviceProxy?,
        data: JsonObject?,
        callback: (String, String?, JSONObject?) -> Unit
    ) {
        val content = data?.toString()
        DebugLog2.debug(TAG) { "handleSetBravonixBroadcaster() >>> \n$content" }

        if (content.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetBravonixBroadcaster() >>> missing json content" }
            callback("-1", null, null)
            return
        }

        val actionData = content
            .fromJson(JSSetBravonixBroadcasterParams::class.java)
        if (actionData == null) {
            DebugLog2.warn(TAG) { "handleSetBravonixBroadcaster() >>> fail to unmarshall as json bean" }
            callback("-1", null, null)
            return
        }

        if (device == null) {
            DebugLog2.error(TAG) { "handleSetBravonixBroadcaster() >>> missing device" }
            callback("-1", null, null)
            return
        }

        // When isActive is false, stop is sent and name, quality, auth and access code are all
        // ignored.
        val params = if (!actionData.isActive) {
            BroadcasterSetParams.stop()
        } else {
            // Missing or unrecognised values fall back to the name "Device", quality Standard and
            // auth None. For example, an audioQuality that fromValue cannot match still starts a
            // Standard broadcast. accessCode is passed through even when null.
            BroadcasterSetParams.start(
                name = actionData.name ?: "Device",
                quality = PortableEnumBravonixAssistantBroadcastQuality.fromValue(actionData.audioQuality)
                    ?: PortableEnumBravonixAssistantBroadcastQuality.Standard,
                needAuth = PortableEnumBravonixAssistantAuthType.fromValue(actionData.needAuth)
                    ?: PortableEnumBravonixAssistantAuthType.None,
                accessCode = actionData.accessCode
            )
        }
        device.sendPortableSettings(getDeviceKind(device), params)
        callback("0", null, null)
    }

    /**
     * Builds the page-facing info from the cached current source. A null device, a missing source
     * or an unrecognised role value all end up as role None. The scanning flag and scan timeout
     * are included for every role and are null when the device is null.
     */
    fun buildBravonixInfo(
        device: V2DeviceProxy?
    ): JSBravonixInfo {
        val extensions = device?.bravonixInfos
        val source = extensions?.currentSource
        val role = PortableEnumBravonixAssistantRole.fromValue(source?.role)
            ?: PortableEnumBravonixAssistantRole.None

        // This when has no else branch, so it must name every role constant, and adding a role
        // stops it compiling until that role is handled.
        return when (role) {
            // Connected passes the source by name as connectedInfo. Broadcasting below passes it
            // as the fourth positional argument instead.
            PortableEnumBravonixAssistantRole.Connected -> JSBravonixInfo(
                role.value,
                device?.getBtDevice()?.getScanningFlag(),
                device?.bravonixAssistantScanTimeout,
                connectedInfo = source?.toJsBroadcaster()
            )

            PortableEnumBravonixAssistantRole.Broadcasting -> JSBravonixInfo(
                role.value,
                device?.getBtDevice()?.getScanningFlag(),
                device?.bravonixAssistantScanTimeout,
                source?.toJsBroadcaster()
            )

            // None passes null for both trailing info arguments.
            PortableEnumBravonixAssistantRole.None -> JSBravonixInfo(
                role.value,
                device?.getBtDevice()?.getScanningFlag(),
                device?.bravonixAssistantScanTimeout,
                null,
                null
            )
        }
    }

    /**
     * Connects to or disconnects from a broadcast and suspends until the device returns a result
     * code. The callback payload is typed Any?, but only null is passed.
     */
    suspend fun changeBroadcastConnection(
        device: V2DeviceProxy?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        val content = data?.toString()
        DebugLog2.debug(TAG) { "handleChangeBravonixBroadcastConnection() >>> \n$content" }
        if (content.isNullOrBlank()) {
            DebugLog2.warn(TAG) {
                "handleChangeBravonixBroadcastConnection() >>> missing json content"
            }
            callback("-1", null, null)
            return
        }

        val requestParams =
            content.fromJson(JSConnectBravonixParams::class.java)
        if (requestParams == null) {
            DebugLog2.warn(TAG) {
                "handleChangeBravonixBroadcastConnection() >>> fail to unmarshall as json bean"
            }
            callback("-1", null, null)
            return
        }
        if (device == null) {
            DebugLog2.error(TAG) {
                "handleChangeBravonixBroadcastConnection() >>> missing device"
            }
            callback("-1", null, null)
            return
        }

        // An action value that fromValue does not recognise is rejected with "-1" rather than
        // given a default.
        val action = PortableEnumSetBravonixConnectionActionType.fromValue(requestParams.action)
        if (action == null) {
            DebugLog2.warn(TAG) {
                "handleChangeBravonixBroadcastConnection() >>> invalid action type value[${requestParams.action}]"
            }
            callback("-1", null, null)
            return
        }
        // Connect requires a non-blank id, which is sent as the broadcaster MAC address, and
        // subGroupId defaults to 0. Disconnect ignores id, subgroup and access code.
        val params = if (action == PortableEnumSetBravonixConnectionActionType.Connect) {
            val broadcasterId = requestParams.id
            if (broadcasterId.isNullOrBlank()) {
                DebugLog2.warn(TAG) { "handleChangeBravonixBroadcastConnection() >>> broadcaster id is empty" }
                callback("-1", null, null)
                return
            }
            ConnectionSetParams.connect(
                broadcasterMacAddress = broadcasterId,
                subGroupIndex = requestParams.subGroupId ?: 0,
                accessCode = requestParams.accessCode
            )
        } else {
            ConnectionSetParams.disconnect()
        }
        // The coroutine suspends here, and the callback fires only after this returns.
        val result = device.setPortableBravonixConnection(getDeviceKind(device), params)

        // Result codes understood by the web page
        val resultString = when (result) {
            // This when must name every result constant, so a new code stops it compiling until it
            // is mapped. The page therefore sees "0" to "3", for example "2" for a wrong access
            // code, and "-1" is used only for the input errors above.
            PortableEnumSetBravonixConnectionResultCode.Success -> "0"
            PortableEnumSetBravonixConnectionResultCode.WrongAccessCode -> "2"
            PortableEnumSetBravonixConnectionResultCode.ConnectTimeout -> "3"
            PortableEnumSetBravonixConnectionResultCode.UnknownError -> "1"
        }
        DebugLog2.debug(TAG) {
            "handleChangeBravonixBroadcastConnection() resultCode=$result;jsResultCode=$resultString"
        }
        callback(resultString, null, null)
    }
}
