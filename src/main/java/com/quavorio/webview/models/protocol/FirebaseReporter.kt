/*
 * Turns a JSON event description into an analytics report for a device and hands it to
 * FirebaseEventManager. reportJson checks the input and pulls out the event name and payload
 * object, then reportEvent converts the payload to a map and sends it. Both return false only when
 * nothing is sent.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.locale2.JsonUtils
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.FirebaseEventManager
import com.quavorio.log.DebugLog2

object FirebaseReporter {

    data class FirebaseEvent(
        val eventName: String? = null,
        val payload: Map<String, Any?>? = null
    )

    fun reportJson(jObj: JsonObject?, device: BaseDevice<*, *, *, *, *, *>?, logTag: String): Boolean {
        val jString = jObj?.toString()
        if (jString.isNullOrBlank()) {
            DebugLog2.warn(logTag) { "report() >>> empty payload" }
            return false
        }

        DebugLog2.debug(logTag) { "report() >>> jsonString=$jString" }
        val event = JsonUtils.fromJson(jString, FirebaseEvent::class.java)
        if (event == null) {
            DebugLog2.warn(logTag) { "report() >>> failed to parse json to FirebaseEvent, return false" }
            return false
        }

        val eventName = event.eventName
        if (eventName.isNullOrBlank()) {
            DebugLog2.warn(logTag) { "report() >>> eventName is null, return false" }
            return false
        }

        /**
         * The payload is read again from the raw object rather than from the parsed event. A
         * payload that is not a JSON object, such as 5 or a string, becomes null and is reported
         * as an empty map.
         */
        val payloadMap = jObj?.get("payload")?.takeIf { it.isJsonObject }?.asJsonObject
        return reportEvent(eventName, payloadMap, device, logTag)
    }

    fun reportEvent(eventName: String, payload: JsonObject?, device: BaseDevice<*, *, *, *, *, *>?, logTag: String): Boolean {
        if (eventName.isBlank()) {
            DebugLog2.warn(logTag) { "report() >>> eventName is blank, return false" }
            return false
        }

        val parameters: Map<String, Any?> = payload?.let {
            // Gson reads the object into plain values and returns JSON numbers as Double, so
            // {"count":3} gives count=3.0.
            JsonUtils.gson.fromJson(it, object : TypeToken<Map<String, Any?>>() {}.type)
        } ?: emptyMap()

        DebugLog2.debug(logTag) { "report() >>> eventName=$eventName dimensions size=${parameters.size}" }
        FirebaseEventManager.reportDeviceEvent(eventName, device, parameters, logTag)
        return true
    }
}
