/*
 * Gson-mapped streaming state kept as raw strings. Each check is true only for the exact lowercase
 * "true", so null or "True" gives false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class StreamingStatus(
    @SerializedName("source") val source: String? = null,
    @SerializedName("is_streaming") val strIsStreaming: String? = null,
    @SerializedName("is_atmos") val strIsAtmos: String? = null
) {
    fun isAtoms() = "true" == strIsAtmos
    fun isStreaming() = "true" == strIsStreaming
}
