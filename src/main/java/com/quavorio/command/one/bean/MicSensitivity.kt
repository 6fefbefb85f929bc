package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The value of the "Mic Sensitivity" general config: one level a microphone, null where the
 * speaker reports none.
 */
data class MicSensitivity(
    @SerializedName(Mic1)
    var mic1: Int? = null,
    @SerializedName(Mic2)
    var mic2: Int? = null,
    var jaldeTraMics: Int? = null,
) : Serializable
