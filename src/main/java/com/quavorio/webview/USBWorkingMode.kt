/*
 * Pairs two nullable, mutable integers, type and mode, which Gson binds to same-named JSON keys.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class USBWorkingMode(
    @SerializedName(value = "type")
    var type: Int? = null,
    @SerializedName(value = "mode")
    var mode: Int? = null
) : Serializable
