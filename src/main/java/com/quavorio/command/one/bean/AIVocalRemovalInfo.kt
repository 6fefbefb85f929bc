package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// State for the vocal removal switch.
data class AIVocalRemovalInfo(
    @SerializedName("enable")
    var enable: Boolean? = null,
    @SerializedName("level")
    var level: Int? = null
): Serializable
