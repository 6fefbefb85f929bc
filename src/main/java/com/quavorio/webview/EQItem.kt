/*
 * Gson-mapped equalizer entry with name, id, fs and gain lists and max/min bounds; only eqId is
 * public, the rest surface only through equality and toString.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class EQItem(
    @SerializedName("eqName") private val eqName: String? = null,
    @SerializedName("eqId") val eqId: String? = null,
    @SerializedName("fs") private val fs: List<Int>? = null,
    @SerializedName("gain") private val gain: List<Double>? = null,
    @SerializedName("max") private val max: Double? = null,
    @SerializedName("min") private val min: Double? = null
)
