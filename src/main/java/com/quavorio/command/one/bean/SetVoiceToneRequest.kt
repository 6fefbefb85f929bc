/*
 * Gson-mapped request pairing a string source with an integer status, both nullable and null by
 * default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetVoiceToneRequest(
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
