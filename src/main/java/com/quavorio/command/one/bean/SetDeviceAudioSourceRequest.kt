/*
 * Gson-mapped request naming a media source as a string, null by default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetDeviceAudioSourceRequest(
    @SerializedName("media_source")
    var mediaSource: String? = null,
)
