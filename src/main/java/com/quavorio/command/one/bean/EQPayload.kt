/*
 * Gson-mapped equalizer payload of four optional number lists (type, q, gain, fs), each null when
 * the JSON omits it.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class EQPayload(
    @SerializedName("type")
    val type: List<Float>? = null,
    @SerializedName("q")
    val q: List<Double>? = null,
    @SerializedName("gain")
    val gain: List<Float>? = null,
    @SerializedName("fs")
    val fs: List<Float>? = null
)
