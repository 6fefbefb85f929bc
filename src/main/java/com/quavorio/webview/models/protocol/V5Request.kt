/*
 * Request envelope with the same keys as V5Notification, but with no default version and a typed
 * RequestV5Payload.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class V5Request(
    @SerializedName("protocol_version")
    val protocolVersion: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("payload")
    val payload: RequestV5Payload? = null
)
