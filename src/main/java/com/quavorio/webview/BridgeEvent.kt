/*
 * Gson-mapped message carrying a handler name, a JSON payload and a callback ID. All fields are
 * nullable, so absent keys stay null.
 */
package com.quavorio.webview

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

    data class BridgeEvent(
        @SerializedName("handlerName")
        var handlerName: String?,
        @SerializedName("data")
        var data: JsonObject?,
        @SerializedName("callbackID")
        var callbackID: String?
    ) {
        override fun toString(): String {
            return "Event(handlerName=$handlerName, data=$data, callbackID=$callbackID)"
        }
    }
