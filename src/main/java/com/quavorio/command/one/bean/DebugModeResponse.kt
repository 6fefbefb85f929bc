/*
 * Reply that holds the debug mode as raw text, null by default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DebugModeResponse(
    @SerializedName("debug_mode")
    val debug_mode: String? = null,
)
