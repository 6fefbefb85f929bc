/*
 * Gson-mapped, serializable result of a connection attempt: success flag and numeric fail reason,
 * both null by default.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ConnectDeviceResult(
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,

    @SerializedName("failReason")
    val failReason: Int? = null,
) : Serializable
