/*
 * Notification envelope whose protocol_version is "v3" unless set, with a payload that Gson
 * serializes by its runtime type.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class V3Notification(
    @SerializedName("protocol_version") private val protocolVersion: String? = "v3",
    @SerializedName("deviceId") private val deviceId: String? = null,
    @SerializedName("payload")  private val payload: Any? = null
)
