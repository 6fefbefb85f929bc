/*
 * Bridges a hybrid web frontend to a speaker device. It either runs a device command requested as
 * Fusion JSON, or opens a streaming or voice-assistant screen chosen by id. A command request is
 * parsed, checked for protocol "v3", and resolved to a target device. It then runs in a coroutine
 * over WebSocket, WiFi or BLE, and the device result is wrapped in a V3Notification and sent back
 * through the callback. The notify methods push unsolicited device data to the frontend as
 * "fusionData" JSON events, using the same V3Notification shape. Successful factory-reset and
 * smart-button commands also update local device state before the reply is sent.
 */
package com.quavorio.webview.models.protocol

import android.content.Context
import android.content.Intent
import app.command.ChannelCommandFlow
import app.protocol.Frame7
import app.thread.defaultDispatcher
import app.thread.mainDispatcher
import app.thread.workerDispatcher
import app.locale2.JsonUtils
import action.ActionResult
import com.google.gson.JsonObject
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.buildMomentSong
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.connect.syncPassThroughWebSocketWithTimeout
import com.quavorio.connect.syncPassThroughWiFiWithTimeout
import com.quavorio.connect.syncPassThroughGattWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.streaming.AirPlayActivity
import com.quavorio.streaming.HiPlayActivity
import com.quavorio.streaming.VeltabexActivity
import com.quavorio.streaming.SpotifyActivity
import com.quavorio.streaming.TidalConnectActivity
import com.quavorio.streaming.amazon.AmazonAlexaActivity
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.streaming.roon.RoonReadyActivity
import com.quavorio.va.refactor.VANavigator
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.StatusModel
import com.quavorio.webview.toHex
import com.quavorio.webview.toHexString
import com.quavorio.webview.models.replySuccess
import com.quavorio.webview.models.replyWithError
import com.quavorio.webview.models.replyWithJson
import com.quavorio.webview.models.replyWithText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Helper bound to one device, used as the default target and deviceId fallback. It launches all
 * asynchronous work in the given scope. notificationInvoker is called again for every event, so
 * events are dropped whenever it returns null.
 */
internal class HybridV3Helper(
    private val device: CombinedDevice,
    private val scope: CoroutineScope,
    private val notificationInvoker: () -> JsEventCallback?
) {

    /**
     * Handles Fusion JSON requests from the frontend and dispatches them to the target device
     * over WebSocket, WiFi or BLE.
     *
     * @param jObj The JSON object containing the request data.
     */
    fun handleRequestFusionData(ctx: Context, jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // A null or malformed jObj yields null here and is answered with an error before any
        // device work starts.
        val fusionReq = JsonUtils.fromJson(jObj?.toString(), V3Request::class.java)
        if (fusionReq == null) {
            callback.replyWithError()
            return
        }

        // extractV3Request returns null for any version other than "v3" or for missing data, and
        // has already logged the warning.
        val requestData = extractV3Request(fusionReq) ?: run {
            callback.replyWithError()
            return
        }
        // On failure, resolveTargetV3Device has already replied with an error, so this line only
        // has to return.
        val targetDevice = resolveTargetV3Device(fusionReq.deviceId, callback) ?: return

        // Runs on the main dispatcher. Each withContext call below returns to main, so the
        // callback and the local-state handlers run there. Each branch ends with one reply:
        // WebSocket never falls back. WiFi returns false when it has no command name, is offline
        // or gets a null result, and only then is BLE tried, which replies with an error if the
        // request has no valid hex code.
        scope.launch(mainDispatcher) {
            // Logic priority: WS > WiFi > BLE
            if (requestData.isWsReady()) {
                // A WebSocket attempt is final: a failure here replies with an error or text, and
                // neither WiFi nor BLE is tried.
                requestData.executeWebSocketRequest(ctx, callback, targetDevice)
            } else if (!requestData.executeWiFiRequestIfPresent(ctx, callback, targetDevice)) {
                // Reached only when WiFi did not send a reply, so the BLE path is the last one to
                // answer the callback.
                requestData.executeBleRequestIfPresent(ctx, callback, targetDevice)
            }
        }
    }

    // ****************** Public Device Functions ******************//

    fun handleWiFiStreamOrVA(ctx: CommonHybridActivity, jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // The selection is parsed again from the raw JSON text, and a parse failure replies with
        // an error.
        val musicServ = JsonUtils.fromJson(jObj?.toString(), MusicServiceSelection::class.java)
        if (musicServ == null) {
            callback.replyWithError()
            return
        }

        // Matches ids exactly and case-sensitively. "QPlay", "DLNA" and any unknown id fall out of
        // the when and reach the error reply below.
        when (musicServ.id) {
            "AirPlay" -> {
                ctx.startActivity(Intent(ctx, AirPlayActivity::class.java))
                callback.replySuccess()
                return
            }

            "Chromecast" -> {
                // The portal cast runs in a launched coroutine, so success is replied before the
                // cast has finished or even started.
                scope.launch(mainDispatcher) {
                    GooglePortalHelper.portalCast(device, ctx, HybridActivityTag)
                }
                callback.replySuccess()
                return
            }

            "SpotifyConnect" -> {
                SpotifyActivity.start(ctx)
                callback.replySuccess()
                return
            }

            "HiPlay" -> {
                ctx.startActivity(Intent(ctx, HiPlayActivity::class.java))
                callback.replySuccess()
                return
            }

            "QPlay" -> {}

            "TidalConnect" -> {
                TidalConnectActivity.start(ctx)
                callback.replySuccess()
                return
            }

            "DLNA" -> {}

            "GoogleVA" -> {
                // GoogleVA and AmazonAlexaVA both use the POST_OOBE_DEVICE_SETTING entry, but one
                // starts the Coulson flow and the other the Coulson setup.
                VANavigator.launchCoulsonFlow(ctx, device, EnumCoulsonEntry.POST_OOBE_DEVICE_SETTING)
                callback.replySuccess()
                return
            }

            "AmazonAlexaVA" -> {
                VANavigator.launchCoulsonSetup(ctx, device, EnumCoulsonEntry.POST_OOBE_DEVICE_SETTING)
                callback.replySuccess()
                return
            }

            "AmazonAlexa" -> {
                AmazonAlexaActivity.start(ctx, device)
                callback.replySuccess()
                return
            }

            "AlexaPlus" -> {
                VANavigator.launchAlexaPlusSetup(ctx, device, EnumAlexaPlusSetupEntry.DEVICE_CONTROL_BANNER)
                callback.replySuccess()
                return
            }

            "VeltabexConnect" -> {
                ctx.startActivity(Intent(ctx, VeltabexActivity::class.java))
                callback.replySuccess()
                return
            }

            "RoonReady" -> {
                RoonReadyActivity.launch(ctx, device)
                callback.replySuccess()
                return
            }
        }

        // Only reached by ids whose branch did not return, which means the empty QPlay and DLNA
        // branches and unmatched ids.
        callback.replyWithError()
    }

    /**
     * Pushes a device ActionResult to the frontend as a "fusionData" event tagged with the hex of
     * its code. The deviceId is always this helper's device, whichever target sent the data.
     */
    fun notifyFusionResponse(response: ActionResult) {
        val bleData = response.payload
        DebugLog2.debug(HybridActivityTag) { fusionResultMessage(response, bleData) }
        // Unwrap a lone "payload" member so the frontend gets the inner element.
        val payload = bleData?.let { JsonConverter.parseGsonObject(it) }?.let { obj ->
            if ((obj.keySet().size == 1) && obj.has("payload")) {
                // For example, {"payload":{"vol":5}} is sent as {"vol":5}, but {"payload":1,"x":2}
                // has two keys and is sent whole. A payload that is null or unparsable leaves
                // payload null.
                obj.get("payload")
            } else {
                obj
            }
        }

        // Only bleCmd and payload are set here, which lets the frontend see a BLE-origin result.
        val notification = V3Notification(
            deviceId = device.uuid,
            payload = V3NotificationPayload(
                bleCmd = response.code.toHexString(),
                payload = payload
            )
        )

        // If the notification cannot be converted to a JSONObject, nothing is sent and nothing is
        // logged.
        JsonConverter.toJSONObject(notification)?.let {
            notificationInvoker()?.onJsonEvent("fusionData", it)
        }
    }

    /**
     * Pushes a WiFi-origin command and its JSON payload to the frontend. The command name goes in
     * wifiCmd so the frontend can tell it apart from BLE and WebSocket events.
     */
    fun notifyFusionCommand(command: String, payload: String?) {
        DebugLog2.debug(HybridActivityTag) { fusionDataMessage(command, payload) }
        val notification = V3Notification(
            deviceId = device.uuid,
            payload = V3NotificationPayload(
                wifiCmd = command,
                payload = payload?.let { JsonConverter.parseGsonObject(it) }
            )
        )

        JsonConverter.toJSONObject(notification)?.also {
            DebugLog2.debug(HybridActivityTag) { notifyObjectMessage(it) }
            notificationInvoker()?.onJsonEvent("fusionData", it)
        }
    }

    /**
     * Pushes a WebSocket channel event. The channel and event name go in wsChannel and wsCmd, and
     * properties, when present, is parsed as the payload.
     */
    fun notifyFusionEvent(channel: String, event: String, properties: String?) {
        DebugLog2.debug(HybridActivityTag) { channelEventMessage(channel, event, properties) }
        val payload = properties?.let { JsonConverter.parseGsonObject(it) }
        val notification = V3Notification(
            deviceId = device.uuid,
            payload = V3NotificationPayload(
                wsChannel = channel,
                wsCmd = event,
                payload = payload
            )
        )

        JsonConverter.toJSONObject(notification)?.also {
            DebugLog2.debug(HybridActivityTag) { notifyObjectLogMessage(it) }
            notificationInvoker()?.onJsonEvent("fusionData", it)
        }
    }

    /**
     * Parses and extracts a V3Request DeviceCommand, enforcing protocol constraints.
     */
    private fun extractV3Request(fusionReq: V3Request): DeviceCommand? {
        // Only the exact string "v3" is accepted, so "V3" or a null version is rejected like a
        // missing data block.
        val version = fusionReq.protocolVersion
        val request = fusionReq.data
        if (version != "v3" || request == null) {
            DebugLog2.warn(HybridActivityTag) { unsupportedFormatMessage(version) }
            return null
        }
        return request
    }

    private suspend fun DeviceCommand.executeBleRequestIfPresent(
        ctx: Context,
        callback: (String, String?, Any?) -> Unit,
        targetDevice: CombinedDevice
    ) {
        // cmdCode is converted to an integer command id through toHex. A null result stops the BLE
        // path with an error, and this is also the error reply when WiFi had nothing to send.
        val commandID = this.cmdCode?.toHex()
        if (commandID == null) { // Ignore requests without a valid hex code.
            DebugLog2.warn(HybridActivityTag) { invalidHexMessage(this) }
            callback.replyWithError()
            return
        }

        // BLE needs the target to be bonded. Otherwise the request is answered with an error and
        // never sent.
        if (!targetDevice.isBtBonded()) {
            DebugLog2.debug(HybridActivityTag) { notConnectedBleMessage() }
            callback.replyWithError()
            return
        }

        DebugLog2.debug(HybridActivityTag) { bleCommandMessage(this) }
        // The GATT pass-through blocks until a result or the timeoutBle limit, so it runs on the
        // worker dispatcher. The payload is sent as its JSON text, or null when absent.
        val result = withContext(workerDispatcher) {
            syncPassThroughGattWithTimeout(
                targetDevice, HybridActivityTag, commandID, this@executeBleRequestIfPresent.payload?.toString(), timeoutBle
            )
        }

        // Local side effects are applied before the reply, so state such as the removed device is
        // already updated when the frontend hears of success.
        handleBleCommandResult(ctx, commandID, this@executeBleRequestIfPresent, result, targetDevice)
        DebugLog2.debug(HybridActivityTag) { bleResultMessage(result, this) }
        // A null result, such as a timeout, gets a plain error reply instead of a notification.
        result?.let {
            sendBleResult(it, callback, targetDevice)
        } ?: callback.replyWithError()
    }

    /**
     * Acts only when the payload parses as a BasicResponse that reports success. Factory reset and
     * smart-button config are told apart by comparing commandID with their bleCmd values, and
     * other commands are ignored.
     */
    private fun handleBleCommandResult(
        ctx: Context,
        commandID: Int,
        request: DeviceCommand,
        result: ActionResult?,
        targetDevice: CombinedDevice
    ) {
        if (result == null) {
            return
        }

        val rsp = JsonUtils.fromJson(result.payload, BasicResponse::class.java)
        if (rsp != null && rsp.success()) {
            // For ANY operation, Factory Reset must be handled locally before sync-send notification.
            if (commandID == EnumCommandMapping.SET_FACTORY_RESTORE.bleCmd) {
                onFactoryReset(ctx, targetDevice)
            } else if (commandID == EnumCommandMapping.SET_SMART_BTN_CONFIG.bleCmd) {
                onSetSmartBtnConfig(ctx, targetDevice, request)
            }
        }
    }

    /**
     * Returns true only after a reply has been sent. A false return means the caller still owes a
     * reply, which the BLE path then gives.
     */
    private suspend fun DeviceCommand.executeWiFiRequestIfPresent(
        ctx: Context,
        callback: (String, String?, Any?) -> Unit,
        targetDevice: CombinedDevice
    ): Boolean {
        val commandID = this.cmdName
        // A request with no cmdName is not a WiFi request, so the BLE path is tried without any
        // log line.
        if (commandID.isNullOrBlank()) {
            return false
        }

        if (!targetDevice.isWiFiOnline()) {
            DebugLog2.debug(HybridActivityTag) { wifiOfflineMessage() }
            return false
        }

        DebugLog2.debug(HybridActivityTag) { wifiCommandMessage(this) }
        // An absent payload is sent as an empty string, while the BLE path passes null instead.
        val result = withContext(defaultDispatcher) {
            targetDevice.syncPassThroughWiFiWithTimeout(HybridActivityTag, commandID, this@executeWiFiRequestIfPresent.payload?.toString().orEmpty(), timeoutHttp)
        }

        DebugLog2.debug(HybridActivityTag) { wifiResultMessage(result, this) }
        // Runs before the reply, as on the BLE path. It ignores null or blank results.
        handleWifiResult(ctx, commandID, this@executeWiFiRequestIfPresent, result, targetDevice)
        result?.let {
            sendWifiResponse(commandID, it, callback, targetDevice)
            return true
        }
        // A null result, such as a timeout, falls back to BLE instead of replying with an error
        // here.
        return false
    }

    /**
     * Mirrors handleBleCommandResult but matches on the string wifiCmd values of the command
     * mappings.
     */
    private fun handleWifiResult(
        ctx: Context,
        command: String,
        request: DeviceCommand,
        result: String?,
        targetDevice: CombinedDevice
    ) {
        if (result.isNullOrBlank()) {
            return
        }

        val rsp = JsonUtils.fromJson(result, BasicResponse::class.java)
        if (rsp != null && rsp.success()) {
            // For ANY operation, Factory Reset must be handled locally before sync-send notification.
            if (command == EnumCommandMapping.SET_FACTORY_RESTORE.wifiCmd) {
                onFactoryReset(ctx, targetDevice)
            } else if (command == EnumCommandMapping.SET_SMART_BTN_CONFIG.wifiCmd) {
                onSetSmartBtnConfig(ctx, targetDevice, request)
            }
        }
    }

    /**
     * Sends a channel/command pair as a ChannelCommandFlow and waits, up to timeoutHttp, for the
     * matching Frame7 response.
     */
    private suspend fun DeviceCommand.executeWebSocketRequest(
        ctx: Context,
        callback: (String, String?, Any?) -> Unit,
        targetDevice: CombinedDevice
    ) {
        val channelValue = this.wsChannel
        val commandValue = this.wsCmdName
        // Missing fields are answered with replyWithText carrying the message, not with
        // replyWithError. For example, a null channel gives "illegal channel[null] and/or
        // command[...]".
        if (channelValue.isNullOrEmpty() || commandValue.isNullOrEmpty()) {
            val response = "illegal channel[$channelValue] and/or command[$commandValue]"
            DebugLog2.warn(HybridActivityTag) { webSocketMessage(response) }
            callback.replyWithText(response)
            return
        }

        val request = ChannelCommandFlow(channelValue, commandValue, this.payload)
        // A request without a generated requestId is refused before sending, also with a text
        // reply.
        val requestID = request.header?.requestId
        if (requestID.isNullOrEmpty()) {
            val message = "fail to gen request id"
            DebugLog2.warn(HybridActivityTag) { webSocketRequestIdMessage(message) }
            callback.replyWithText(message)
            return
        }

        val rsp = withContext(defaultDispatcher) {
            targetDevice.syncPassThroughWebSocketWithTimeout(HybridActivityTag, request, timeoutHttp)
        }

        DebugLog2.debug(HybridActivityTag) { webSocketResponseMessage(rsp, this) }
        // A null response replies with an error and returns here.
        rsp ?: run {
            callback.replyWithError()
            return
        }

        // Only "setFactoryRestore" has a local effect over WebSocket. Smart-button config is not
        // handled on this path.
        handleWebSocketResult(ctx, rsp, targetDevice)
        sendWebSocketResponse(rsp, callback, targetDevice)
    }

    /**
     * The nullable parameter is checked with a safe call, so a null frame or payload counts as not
     * successful.
     */
    private fun handleWebSocketResult(ctx: Context, rsp: Frame7?, targetDevice: CombinedDevice) {
        if (rsp?.payload?.isSuccess == true) {
            if (rsp.payload?.command == "setFactoryRestore") {
                onFactoryReset(ctx, targetDevice)
            }
        }
    }

    // **************************************************************** //
    // ****************** SEND NOTIFICATION FUNCTIONS ******************//
    // **************************************************************** //
    private fun sendBleResult(result: ActionResult, callback: (String, String?, Any?) -> Unit, targetDevice: CombinedDevice) {
        // The target's uuid is used only when it is non-blank. Otherwise the helper's own device
        // uuid fills deviceId. The reply tells BLE origin by carrying the hex command code in
        // bleCmd.
        val notification = V3Notification(
            deviceId = targetDevice.uuid?.takeIf { it.isNotBlank() } ?: device.uuid,
            payload = V3NotificationPayload(
                bleCmd = result.code.toHexString(),
                payload = result.payload?.let { JsonConverter.parseGsonObject(it) }
            )
        )
        // Replies with the JSON notification if conversion succeeds. Otherwise it falls through to
        // a single error reply.
        JsonConverter.toJSONObject(notification)?.let {
            callback.replyWithJson(it)
            return
        }
        callback.replyWithError()
    }

    private fun sendWebSocketResponse(rsp: Frame7, callback: (String, String?, Any?) -> Unit, targetDevice: CombinedDevice) {
        // Same non-blank uuid fallback as on the BLE path. Channel, command and params all come
        // from the response frame, not from the request.
        val deviceUUID = targetDevice.uuid?.takeIf { it.isNotBlank() } ?: device.uuid
        val channel = rsp.header?.channel
        val command = rsp.payload?.command
        val payload = JsonConverter.parseGsonObject(rsp.payload?.params)
        val notification = V3Notification(
            deviceId = deviceUUID,
            payload = V3NotificationPayload(
                wsChannel = channel,
                wsCmd = command,
                payload = payload
            )
        )
        JsonConverter.toJSONObject(notification)?.let {
            callback.replyWithJson(it)
            return
        }
        callback.replyWithError()
    }

    /**
     * The reply carries the request's command name, since the WiFi result string holds only the
     * response body.
     */
    private fun sendWifiResponse(wifiCmd: String, result: String, callback: (String, String?, Any?) -> Unit, targetDevice: CombinedDevice) {
        val deviceUUID = targetDevice.uuid?.takeIf { it.isNotBlank() } ?: device.uuid
        val notification = V3Notification(
            deviceId = deviceUUID,
            payload = V3NotificationPayload(
                wifiCmd = wifiCmd,
                payload = JsonConverter.parseGsonObject(result)
            )
        )
        JsonConverter.toJSONObject(notification)?.let {
            callback.replyWithJson(it)
            return
        }
        callback.replyWithError()
    }

    private fun resolveTargetV3Device(targetID: String?, callback: (String, String?, Any?) -> Unit): CombinedDevice? {
        // A null, blank or own-uuid id picks this helper's device with no channel check. Any other
        // device must be found and must have WiFi or BLE available.
        if (targetID.isNullOrBlank() || targetID == device.uuid) {
            return device
        }

        // An unknown id replies with an error and returns null, so the caller must not reply
        // again.
        val targetDevice = DeviceStore.findCombinedOrNull(targetID) ?: run {
            DebugLog2.warn(HybridActivityTag) { deviceNotFoundMessage(targetID) }
            callback.replyWithError()
            return null
        }

        // Either channel is enough. The transport used later depends on the request fields and on
        // the live state of each channel.
        if (!targetDevice.isWiFiOnline() && !targetDevice.isBtBonded()) {
            DebugLog2.warn(HybridActivityTag) { noChannelMessage(targetID) }
            callback.replyWithError()
            return null
        }
        return targetDevice
    }

    /**
     * The device is removed from DeviceStore at once. Its cache is deleted in a launched worker
     * coroutine that is not awaited, so the reply can go out before the cache is gone.
     */
    private fun onFactoryReset(ctx: Context, targetDevice: CombinedDevice) {
        DebugLog2.debug(HybridActivityTag) { factoryResetMessage(targetDevice) }
        DeviceStore.remove2(targetDevice)
        scope.launch(workerDispatcher) {
            LocalCacheAdapter.deleteDeviceCache(targetDevice, ctx)
        }
    }

    /**
     * Emits a "momentStatus" event from the requested config. It does nothing when the request
     * carries no payload.
     */
    private fun onSetSmartBtnConfig(ctx: Context, targetDevice: CombinedDevice, request: DeviceCommand) {
        DebugLog2.debug(HybridActivityTag) { setSmartBtnConfigMessage(targetDevice) }
        request.payload?.also { payload ->
            val cachedSmartBtnConfig = targetDevice.getSmartBtnConfigInfo()?.smartBtnConfig
            val newSmartBtnConfig = JsonUtils.fromJson(payload.toString(), SmartBtnConfig::class.java)

            // Use the newly-assigned Moment's music ID if not empty,
            // otherwise fall back to the cached one (null if that is empty as well).
            val musicID = newSmartBtnConfig.music.musicId?.takeIf { it.isNotEmpty() }
                ?: cachedSmartBtnConfig?.music?.musicId?.takeIf { it.isNotEmpty() }

            DebugLog2.debug(HybridActivityTag) { setSmartBtnConfigDetailMessage(targetDevice, cachedSmartBtnConfig, newSmartBtnConfig) }
            // If the new config has no active soundscape id, statusModel is null. A "momentStatus"
            // event with a null momentName is still sent.
            val statusModel = newSmartBtnConfig.soundscape?.activeSoundscapeId?.buildMomentSong(musicID)
            val s = JsonUtils.toJson(StatusModel(statusModel?.momentName))
            notificationInvoker()?.onJsonEvent("momentStatus", JSONObject(s))
        }
    }

    // ****************** Companion ******************//

    companion object {

        /**
         * Log tag for every message here. It is also passed to the pass-through calls and to the
         * Chromecast portal.
         */
        private const val HybridActivityTag = "HybridV3Helper"

        /**
         * The message builders below are called only inside the logging lambdas. Each one labels
         * its text with the method it describes.
         */
        private fun invalidHexMessage(request: DeviceCommand): String =
            "executeBleRequestIfPresent() >>> invalid hex command[${request.cmdCode}]"

        private fun notConnectedBleMessage(): String =
            "executeBleRequestIfPresent() >>> device is not connected for BLE command"

        private fun bleCommandMessage(request: DeviceCommand): String =
            "executeBleRequestIfPresent() >>> $request"

        private fun bleResultMessage(result: ActionResult?, request: DeviceCommand): String =
            "executeBleRequestIfPresent() >>> bleResult[$result] $request"

        private fun webSocketMessage(response: String): String =
            "executeWebSocketRequest() >>> $response"

        private fun webSocketRequestIdMessage(message: String): String =
            "executeWebSocketRequest() >>> $message"

        private fun webSocketResponseMessage(rsp: Frame7?, request: DeviceCommand): String =
            "executeWebSocketRequest() >>> rsp[$rsp] $request"

        private fun wifiOfflineMessage(): String =
            "executeWiFiRequestIfPresent() >>> device is not online for WiFi command"

        private fun wifiCommandMessage(request: DeviceCommand): String =
            "executeWiFiRequestIfPresent() >>> $request"

        private fun wifiResultMessage(result: String?, request: DeviceCommand): String =
            "executeWiFiRequestIfPresent() >>> wiFiResult[$result] $request"

        /**
         * The three notify methods all use the "notifyFusionData()" label, so their log lines are
         * told apart only by content.
         */
        private fun fusionDataMessage(command: String?, payload: String?): String =
            "notifyFusionData() >>> [$command] $payload"

        private fun notifyObjectMessage(notifyObj: JSONObject): String =
            "notifyFusionData() >>> notifyObj: $notifyObj"

        private fun channelEventMessage(channel: String, event: String, properties: String?): String =
            "notifyFusionData() >>> channel[$channel] event[$event] properties:$properties"

        private fun notifyObjectLogMessage(notifyObj: JSONObject): String =
            "notifyFusionData() >>> notifyObj: $notifyObj"

        private fun fusionResultMessage(response: ActionResult, bleData: String?): String =
            "notifyFusionData() >>> [${response.code}] $bleData"

        private fun factoryResetMessage(targetDevice: CombinedDevice): String =
            "onFactoryReset() >>> clear cache for [${targetDevice.uuid}]"

        private fun setSmartBtnConfigMessage(targetDevice: CombinedDevice): String =
            "onSetSmartBtnConfig() >>> UUID[${targetDevice.uuid}]"

        private fun setSmartBtnConfigDetailMessage(
            targetDevice: CombinedDevice,
            cachedSmartBtnConfig: SmartBtnConfig?,
            newSmartBtnConfig: SmartBtnConfig?
        ): String =
            "onSetSmartBtnConfig() >>> UUID[${targetDevice.uuid}] " +
                    "cachedSmartBtnConfig: $cachedSmartBtnConfig request: $newSmartBtnConfig"

        /**
         * Used when the id does not match any device in DeviceStore.
         */
        private fun deviceNotFoundMessage(targetID: String?): String =
            "resolveTargetV3Device() >>> device not found for id[$targetID]"

        /**
         * Used when the device is found but neither WiFi nor BLE is available.
         */
        private fun noChannelMessage(targetID: String?): String =
            "resolveTargetV3Device() >>> no available channel for device[$targetID]"

        /**
         * Covers both a version other than "v3" and a missing data block. A log line with version
         * "v3" therefore means that data was null.
         */
        private fun unsupportedFormatMessage(version: String?): String =
            "handleRequestFusionData() >>> unsupported format[$version] or illegal payload"
    }
}
