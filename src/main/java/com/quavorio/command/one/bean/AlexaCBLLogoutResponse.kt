/*
 * Logout result; Gson reads its string from "value", "res" or "error_code".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AlexaCBLLogoutResponse(
    @SerializedName(value = "value", alternate = ["res", "error_code"])
    val value: String? = null
): Serializable
