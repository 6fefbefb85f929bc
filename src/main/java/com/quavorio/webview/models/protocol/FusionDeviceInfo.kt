/*
 * Carries device details that Gson fills from JSON by the annotated keys; every field defaults to
 * null, so absent keys stay null, and key protocol_version maps to protocolVersion.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class FusionDeviceInfo(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("cId")
    val cId: String? = null,
    @SerializedName("deviceName")
    val deviceName: String? = null,
    @SerializedName("actualServiceData")
    val actualServiceData: String? = null,
    @SerializedName("protocol_version")
    val protocolVersion: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("orientation")
    val orientation: String? = null
)
