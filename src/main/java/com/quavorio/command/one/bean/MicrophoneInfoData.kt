/*
 * Outer Gson wrapper whose one field holds the nested microphone object, or null when that key is
 * absent.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MicrophoneInfoData(
    @SerializedName("micphone_info")
    var microphoneInfo: MicrophoneInfo? = null
)
