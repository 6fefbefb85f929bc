/*
 * Wraps conversions between objects, strings, Gson trees and org.json types so that each returns
 * null instead of throwing. Blank input returns null before any parsing, and parse failures are
 * logged under the tag "Exts" and turned into null.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.locale2.JsonUtils
import com.quavorio.log.DebugLog2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonConverter {

    private val gson: Gson = JsonUtils.gson
    private fun safeJsonErrorMessage(e: Exception): String =
        "safeToJsonObject() >>> JSON parsing failed, error: ${e.message}"

    private fun strSafeArrayErrorMessage(str: String, e: JSONException): String =
        "strSafeToJSONArray() >>> fail to switch $str to JSONObject:$e"

    private fun strSafeObjectErrorMessage(str: String, e: JSONException): String =
        "strSafeToJSONObject() >>> fail to switch $str to JSONObject:$e"

    private fun anySafeErrorMessage(any: Any, e: JSONException): String =
        "anySafeToJSONObject() >>> fail to switch $any to JSONObject:$e"

    fun toJSONObject(obj: Any?): JSONObject? {
        try {
            // Serializes with the shared Gson first and then parses the text again with org.json,
            // so the result carries Gson's field names. obj is non-null by the time the catch
            // runs.
            return if (obj == null) null else JSONObject(JsonUtils.toJson(obj))
        } catch (e: JSONException) {
            DebugLog2.error("Exts") { anySafeErrorMessage(obj as Any, e) }
            return null
        }
    }

    fun parseGsonObject(jsonString: String?): JsonObject? {
        if (jsonString.isNullOrBlank()) return null
        return try {
            // asJsonObject throws when the root is an array or a primitive, for example "[1]". The
            // broad catch turns that into null, just as it does for malformed text.
            JsonParser.parseString(jsonString).asJsonObject
        } catch (e: Exception) {
            DebugLog2.error("Exts") { safeJsonErrorMessage(e) }
            null
        }
    }

    fun toJSONArray(str: String?): JSONArray? {
        if (str.isNullOrBlank()) {
            return null
        }

        return try {
            JSONArray(str)
        } catch (e: JSONException) {
            DebugLog2.error("Exts") { strSafeArrayErrorMessage(str, e) }
            null
        }
    }

    fun parseJSONObject(str: String?): JSONObject? {
        if (str.isNullOrBlank()) {
            return null
        }

        return try {
            JSONObject(str)
        } catch (e: JSONException) {
            DebugLog2.error("Exts") { strSafeObjectErrorMessage(str, e) }
            null
        }
    }

}
