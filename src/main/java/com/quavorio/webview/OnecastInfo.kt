/*
 * Holds Onecast device details read by Gson; each SerializedName repeats its property name, so the
 * JSON keys stay fixed if properties are renamed, and every field may be null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnecastInfo(
    @SerializedName("wlan0Mac") val wlan0Mac: String? = null,
    @SerializedName("p2pMac") val p2pMac: String? = null,
    @SerializedName("modelName") val modelName: String? = null,
    @SerializedName("groupType") val groupType: Int? = null,
    @SerializedName("onecastMajorVersion") val onecastMajorVersion: String? = null,
    @SerializedName("onecastCompatibleLevel") val onecastCompatibleLevel: Int? = null,
) : Serializable
