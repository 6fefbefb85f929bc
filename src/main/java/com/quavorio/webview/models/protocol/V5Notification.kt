/*
 * Notification envelope in which protocolVersion defaults to "v5" and payload accepts any object
 * for serialization.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class V5Notification(
    @SerializedName("protocol_version")
    val protocolVersion: String? = "v5",
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("payload")
    val payload: Any? = null
)
