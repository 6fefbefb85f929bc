/*
 * Describes a TV audio stream as read by Gson from snake_case JSON keys; any field may be null
 * when its key is missing.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class TvStreamInfo(
    // Stream source
    @SerializedName("source")
    val source: String? = null,
    // Codec
    @SerializedName("codec_type")
    val codecType: String? = null,
    // Input format
    @SerializedName("proc_type")
    val procType: String? = null,
    // Input Channel
    @SerializedName("channels")
    val channels: Int? = null,
    // Sample rate
    @SerializedName("sample_rate")
    val sampleRate: Long? = null
) {
    /**
     * Exact, case-sensitive match on procType, so null or any other spelling gives false.
     */
    fun isDolbyAtoms(): Boolean {
        return procType == "Dolby Atmos"
    }
}
