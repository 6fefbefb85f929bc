/*
 * Describes a second device's identity, versions, channel and batteries as nullable fields that
 * Gson maps from JSON, and is Serializable for Java serialization.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only batteryInfos defaults to an empty list rather than null, but JSON that sends null for it
 * still sets null.
 */
data class SecondaryDeviceInfo(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("pId") val pId: String? = null,
    @SerializedName("cId") val cId: String? = null,
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("modelName") val modelName: String? = null,
    @SerializedName("macAddr") val macAddr: String? = null,
    @SerializedName("oneOSVersion") val oneOSVersion: String? = null,
    @SerializedName("serialNumber") val serialNumber: String? = null,
    @SerializedName("fwVersion") val fwVersion: String? = null,
    @SerializedName("channel") val channel: Int? = null,
    @SerializedName("batteryInfos") val batteryInfos: List<BatteryInfo>? = emptyList()
): Serializable
