/*
 * Serializable Gson model of remote controller support and version, with mutable fields that
 * default to null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RemoteController(
    @SerializedName("support")
    var support: String? = null,
    @SerializedName("version")
    var version: String? = null
) : Serializable
