/*
 * Holds one device's Wi‑Fi, BLE, BR/EDR and Bluetooth connection flags plus optional Onecast info
 * under Gson names equal to the property names; every field has a default, so missing JSON keys
 * stay null or false.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class DeviceStatus(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("wifiConnected")
    val wifiConnected: Boolean = false,
    @SerializedName("bleConnected")
    val bleConnected: Boolean = false,
    @SerializedName("brEDRConnected")
    val brEDRConnected: Boolean = false,
    @SerializedName("bluetoothConnected")
    val bluetoothConnected: Boolean = false,
    @SerializedName("onecastInfo")
    val onecastInfo: OnecastInfo? = null
) : Serializable
