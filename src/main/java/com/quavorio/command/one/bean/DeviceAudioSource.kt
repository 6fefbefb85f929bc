/*
 * Gson-mapped pair of an audio source name and its integer type.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DeviceAudioSource(
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
