package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [AudioVolumeInfo]
 {
    "volume" : int
 }
*/

@Keep
data class AudioVolumeInfo (
    @SerializedName(value = "volume")
    val volume : Int
) : Serializable
