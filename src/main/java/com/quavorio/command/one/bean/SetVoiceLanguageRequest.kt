/*
 * Gson-mapped request with a source and a locale; the JSON key locale maps to the property named
 * local.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetVoiceLanguageRequest(
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("locale")
    val local: String? = null
)
