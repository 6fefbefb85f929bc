/*
 * Gson model of rear speaker volume and status, both kept as nullable strings.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class RearSpeakerVolume(
    @SerializedName("volume") val volume: String? = null,
    @SerializedName("status") val status: String? = null
)
