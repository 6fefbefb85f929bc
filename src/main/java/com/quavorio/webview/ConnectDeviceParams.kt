/*
 * Gson-mapped, serializable argument naming the device to connect; its id defaults to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ConnectDeviceParams(
        @SerializedName("deviceId")
        val deviceId: String? = null,
    ) : Serializable
