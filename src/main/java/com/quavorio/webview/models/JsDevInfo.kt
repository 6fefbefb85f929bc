/*
 * Device details that Gson maps by the listed JSON names; each field defaults to null, so absent
 * keys stay null.
 */
package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName

internal data class JsDevInfo(
    @SerializedName("pId")
    val pId: String? = null,

    @SerializedName("cId")
    val cId: String? = null,

    @SerializedName("deviceName")
    val deviceName: String? = null,

    @SerializedName("fwVersion")
    val fwVersion: String? = null,

    @SerializedName("serialNumber")
    val serialNumber: String? = null
)
