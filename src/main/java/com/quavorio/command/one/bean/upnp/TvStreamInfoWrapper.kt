/*
 * Unwraps the tv_stream_info JSON object; info stays null when that key is absent.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class TvStreamInfoWrapper(
    @SerializedName("tv_stream_info")
    val info: TvStreamInfo? = null
)
