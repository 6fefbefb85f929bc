/*
 * Gson model with one "role" flag that defaults to false and is Serializable.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceRoleInfo(
    @SerializedName("role")
    val role: Boolean? = false
) : Serializable
