/*
 * Connects JSON fusion-data calls from the web view to V5 device sessions, and turns V5 command
 * payloads back into web-view events. handleRequestFusionData first parses the JSON into a
 * V5Request. It requires protocolVersion "v5" and fills payload.getFeatures (cmdId 1) or
 * payload.setFeatures (cmdId 2) from the raw features array. Then, on the main dispatcher, it
 * picks a device session and channel and passes the hex-parsed ids or payloads to that session.
 * notifyFusionData runs the reverse path: it decodes a status-prefixed list of feature records
 * into JSON and pushes it as a "fusionData" event through the invoker.
 */
package com.quavorio.webview.models.protocol

import app.thread.AppDispatchers
import ble.bytes.HexUtils
import app.locale2.JsonUtils
import bluetooth.ByteUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.webview.HybridTools.unescapeJs
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.toHex
import com.quavorio.webview.toHexString
import com.quavorio.webview.models.fail
import com.quavorio.webview.models.succeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/**
 * Shared helper for V5 (fusionData) operations.
 */
class HybridV5Helper(
    private val deviceUUID: String,
    private val scope: CoroutineScope,
    private val notificationInvoker: () -> JsEventCallback?,
) {

    /**
     * Look up a V5Identifier from a raw hex string (e.g., "0x04" or "04").
     * Falls back to Direct when no match is found.
     */
    private fun findIdentifier(raw: String?): V5Identifier {
        // A null raw value stays null and matches no entry, so it falls back to Direct. "0x04" and
        // "04" both normalize to "04", which is compared case-insensitively with the hex text of
        // each entry's id.
        val normalized = raw?.normalizeHex()
        return V5Identifier.entries.firstOrNull {
            ByteUtils.toHex(it.id).equals(normalized, ignoreCase = true)
        } ?: V5Identifier.Direct
    }

    /**
     * Strips a "0x"/"0X" prefix from a hex string.
     */
    private fun String.normalizeHex(): String =
        removePrefix("0x").removePrefix("0X")

    /**
     * Dispatches a getFeatures request to the resolved device.
     * No-op if [request]'s payload is missing or the features list is empty.
     */
    private fun applyGetFeatures(
        request: V5Request,
        targetDevice: V5DeviceSession<*>,
        channel: Int,
    ) {
        val payload = request.payload
        // Ids that are not hex or do not fit a signed Short are dropped without a log. "7fff"
        // parses to 32767, while "8000" (32768) yields null and is skipped.
        val featureIds = payload?.getFeatures
            ?.mapNotNull { it.normalizeHex().toShortOrNull(16) }
        
        // When no id survives, nothing is sent, yet handleRequestFusionData still reports success
        // for the request.
        if (!featureIds.isNullOrEmpty()) {
            targetDevice.sendFeatIdsRequest(
                featureIds, channel, findIdentifier(payload?.identifier)
            )
        }
    }

    /**
     * Dispatches a setFeatures request to the resolved device, built from
     * each featureId entry of the [SetFeature] list in [request].
     */
    private fun applySetFeatures(
        request: V5Request,
        targetDevice: V5DeviceSession<*>,
        channel: Int,
    ) {
        val payload = request.payload
        val featureIdPayloads = mutableListOf<Pair<Short, ByteArray>>()
        // An entry with an unparsable featureId or no payloads is logged and skipped.
        // return@forEach moves on to the next entry rather than leaving the method.
        payload?.setFeatures?.forEach { entry ->
            val fid = entry.featureId?.normalizeHex()?.toShortOrNull(16)
            if (fid == null) {
                DebugLog2.error("HybridV5Helper") { "requestSet() >>> invalid featureId: ${entry.featureId}" }
                return@forEach
            }
            
            val payloads = entry.payloads
            if (payloads.isNullOrEmpty()){
                DebugLog2.error("HybridV5Helper") { "requestSet() >>> empty payloads on featureId: ${entry.featureId}" }
                return@forEach
            }
            
            // Every payload string becomes its own pair with the same id, so a featureId with
            // payloads ["01","02"] adds two pairs, in list order.
            payloads
                .forEach {
                    featureIdPayloads.add((fid to HexUtils.hexToBytes(it.normalizeHex())))
                }
        }
        // If every entry was skipped, the device is not called at all.
        if (featureIdPayloads.isEmpty()) return
        targetDevice.setDevInfoFeatPayloads(
            featureIdPayloads, channel, findIdentifier(payload?.identifier)
        )
    }

    /**
     * Used only to add this helper's own device addresses to the no-channel log.
     */
    private fun currentDevice() = DeviceStore.getDevice(deviceUUID)

    /**
     * Resolve the target V5 device session. Prefers the sender's explicit [deviceId];
     * falls back to [deviceUUID] when absent. Prefers channel 1, falls back to channel 2.
     */
    private fun resolveTargetDevice(
        deviceId: String?,
        callback: (String, String?, Any?) -> Unit,
    ): Pair<V5DeviceSession<*>, Int>? {
        // A null or blank sender id falls back to the helper's deviceUUID.
        val targetUuid = deviceId?.takeIf { it.isNotBlank() } ?: deviceUUID
        // A stored device that is not a V5DeviceSession is treated the same as a missing one.
        val targetDevice = DeviceStore.getDevice(targetUuid) as? V5DeviceSession<*>
        
        if (targetDevice == null) {
            DebugLog2.warn("HybridV5Helper") { "resolveTargetV5Device() >>> device not found for id[$deviceId]" }
            // The callback is failed here, so the caller only has to return on null, without
            // replying again.
            callback.fail()
            return null
        }

        // Busy is checked first, so a device that is both busy and bonded gets channel 1. A device
        // that is neither fails the callback.
        val channel = when {
            targetDevice.isBtBusy() -> 1
            targetDevice.isBtBonded() -> 2
            else -> {
                DebugLog2.warn("HybridV5Helper") {
                    "resolveTargetV5Device() >>> no available channel for device[$deviceId];mac[${currentDevice()?.getMacAddress()}], ble[${currentDevice()?.getBtDevice()?.getBleAddress()}]"
                }
                callback.fail(); return null
            }
        }

        return targetDevice to channel
    }

    /**
     * Parses dynamic V5 device info payload into a key-value JsonObject.
     * Payload format: [status (2 bytes)] [[featureId (2 bytes)] [dataLen (2 bytes)] [data]]*
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseDynamicInfo(payload: ByteArray): JsonObject {
        // The status, featureId and length fields are all read little-endian. For example, bytes
        // 34 12 02 00 AA BB after a success status give featureId 0x1234 with the two data bytes
        // AA BB.
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val statusByte = ByteArray(2)
        // Input shorter than the two status bytes throws here, outside the try below.
        buffer.get(statusByte)
        // A non-success status yields an empty object, so the event carries no features.
        if (!V5Status.fromPayload(statusByte).isSuccess()) {
            DebugLog2.warn("HybridV5Helper") { "parseDynamicV5DeviceInfo error,status is wrong: ${payload.toHexString()}" }
            return JsonObject()
        }

        return JsonObject().apply {
            while (buffer.hasRemaining()) {
                try {
                    val featureId = buffer.short
                    // Masking maps the signed short to 0..65535, so a length field of FF FF means
                    // 65535 bytes rather than a negative array size.
                    val dataByte = ByteArray(buffer.short.toInt() and 0xFFFF)
                    // A record whose data runs past the end throws BufferUnderflowException. The
                    // catch stops the loop but keeps every record already added.
                    buffer.get(dataByte)
                    // A featureId seen twice replaces the earlier entry, because JsonObject.add
                    // overwrites an existing key.
                    add(featureId.toInt().toHexString(4), JsonArray().apply { 
                        add(dataByte.toHexString())
                    })
                } catch (e: Exception) {
                    DebugLog2.error("HybridV5Helper") { "parseDynamicV5DeviceInfo error : ${payload.toHexString()} \n $e" }
                    break
                }
            }
        }
    }

    /**
     * Parse the RequestV5FusionData payload from the JS bridge call.
     * Returns null on format or JSON error, logging the reason.
     */
    private fun parseRequestFusionData(jObj: JsonObject?): V5Request? {
        jObj ?: return null
        // The object is reserialized to text and passed through unescapeJs before Gson maps it
        // onto V5Request.
        val payloadJsoLStr = jObj.toString().unescapeJs()
        
        val request: V5Request? = try {
            JsonUtils.fromJson(payloadJsoLStr, V5Request::class.java)
        } catch (e: Exception) {
            DebugLog2.error("HybridV5Helper") { "parseRequestFusionData() >>> fail to parse RequestV5FusionData: $e" }
            return null
        }
        
        // A null request also fails this check, because null never equals "v5". The comparison is
        // case-sensitive.
        if (request?.protocolVersion != PROTOCOL_V5) {
            DebugLog2.error("HybridV5Helper") { "parseRequestFusionData() >>> format is not v5: ${request?.protocolVersion}" }
            return null
        }
        
        val payload = request?.payload ?: return null
        val rawFeatures = payload.features
        val cmdId = payload.cmdId?.toHex()?.toShort()
        // Any cmdId other than 1 or 2 only logs here. The request is still returned, and
        // handleRequestFusionData fails it later.
        when (cmdId) {
            // getFeatures
            1.toShort() -> try {
                // Elements that asStringOrNull maps to null are dropped. Each remaining id keeps
                // only its digits after the prefix is removed.
                val mapped = rawFeatures?.map { Tools.asStringOrNull(it) }
                payload.getFeatures = mapped?.mapNotNull { it?.normalizeHex() }
            } catch (e: Exception) {
                DebugLog2.error("HybridV5Helper") { "parseRequestFusionData() >>> fail to parse getFeatures: $e" }
                payload.getFeatures = null
            }

            // setFeatures
            2.toShort() -> try {
                // Each element must be an object that maps a featureId to an array of payload hex
                // strings. For example, [{"0x0102":["0a"]},{"0x0103":["01","02"]}] becomes two
                // SetFeature entries. A non-object element or a non-array value throws, and the
                // catch discards the whole list.
                payload.setFeatures = rawFeatures?.flatMap { el ->
                    el.asJsonObject?.entrySet()?.map { (key, value) ->
                        val featureId = key.normalizeHex()
                        val featureIdPayloads = value.asJsonArray.mapNotNull { Tools.asStringOrNull(it) }
                        DebugLog2.debug("HybridV5Helper") {
                            "parseRequestFusionData() >>> featureId[$featureId] payloads:${Tools.formatList(featureIdPayloads)}"
                        }
                        SetFeature(featureId, featureIdPayloads)
                    } ?: emptyList()
                }
            } catch (e: Exception) {
                DebugLog2.error("HybridV5Helper") { "parseRequestFusionData() >>> fail to parse setFeatures: $e" }
                payload.setFeatures = null
            }

            else -> DebugLog2.error("HybridV5Helper") { "parseRequestFusionData() >>> unknown cmdId: $cmdId" }
        }
        
        return request
    }

    /**
     * Handles a fusion data request from the JS bridge.
     */
    fun handleRequestFusionData(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val request = parseRequestFusionData(jObj)
        if (request == null) {
            // Parse failures are answered at once, before any coroutine starts.
            callback.fail()
            return
        }
        
        // Device lookup, sending and the callback reply all happen on the main dispatcher, after
        // this method has returned.
        scope.launch(AppDispatchers.mainDispatcher) {
            val (targetDevice, channel) = resolveTargetDevice(request.deviceId, callback) ?: return@launch

            // The reported id prefers the resolved session's own uuid, so a request addressed to
            // another device is acknowledged with that device's id.
            val deviceId = targetDevice.getUuid()?.takeIf { it.isNotBlank() } ?: deviceUUID
            // The acknowledgement is built from the device id alone and carries no feature data.
            val notification = JsonConverter.toJSONObject(V5Notification(deviceId = deviceId))
            val payload = request.payload
            val cmdId = payload?.cmdId?.toHex()?.toShort()
            
            // cmdId is derived again the same way as during parsing. Values other than 1 and 2
            // reach the fail branch.
            when (cmdId) {
                // getFeatures
                1.toShort() -> {
                    applyGetFeatures(request, targetDevice, channel)
                    // Success is reported once the call is handed to the device, even when
                    // applyGetFeatures sent nothing.
                    callback.succeed(notification)
                }

                // setFeatures
                2.toShort() -> {
                    applySetFeatures(request, targetDevice, channel)
                    callback.succeed(notification)
                }

                else -> callback.fail()
            }
        }
    }

    /**
     * Parses the command's payload and forwards it to the web view as a fusionData notification.
     */
    fun notifyFusionData(targetDevice: V5DeviceSession<*>, command: V5SimpleCommand): Job {
        // The returned Job lets the caller wait for or cancel delivery of this one event.
        return scope.launch(AppDispatchers.mainDispatcher) {
            val dynamicInfo = parseDynamicInfo(command.payload)
            val deviceIdStr = targetDevice.getUuid()
            // The identifier is sent as lowercase text with a "0x" prefix, a form findIdentifier
            // accepts if it comes back in a request.
            val identifierHex = "0x" + ByteUtils.toHex(command.identifier.id).lowercase(Locale.getDefault())
            val cmdIdHex = command.getCommandId().toInt().toHexString(4)
            val v5Payload = V5NotificationPayload(
                identifier = identifierHex,
                cmdId = cmdIdHex,
                features = dynamicInfo,
            )
            
            val msg = V5Notification(deviceId = deviceIdStr, payload = v5Payload)
            // If conversion yields null, the event is dropped.
            val json = JsonConverter.toJSONObject(msg) ?: return@launch
            // When the invoker returns no callback, nothing is delivered.
            notificationInvoker()?.onJsonEvent("fusionData", json)
        }
    }

    companion object {
        private const val PROTOCOL_V5 = "v5"
    }
}
