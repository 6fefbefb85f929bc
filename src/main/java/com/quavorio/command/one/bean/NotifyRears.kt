/*
 * Gson wrapper for a rears list, which is empty rather than null when built with defaults.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyRears constructor(
    @SerializedName("rears")
    val rears: List<Rear> = emptyList()
)
