/*
 * Request envelope in which the JSON "payload" key is read into the data property as a
 * DeviceCommand.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class V3Request(
    @SerializedName("protocol_version") val protocolVersion: String? = null,
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("payload") val data: DeviceCommand? = null
)
