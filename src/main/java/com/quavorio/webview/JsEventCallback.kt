/*
 * Callback for named events whose parameters arrive as either an org.json object or an array, both
 * nullable.
 */
package com.quavorio.webview

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface JsEventCallback {
    fun onJsonEvent(eventName: String, params: JSONObject?)

    @Throws(JSONException::class)
    fun onArrayEvent(eventName: String, params: JSONArray?)
}
