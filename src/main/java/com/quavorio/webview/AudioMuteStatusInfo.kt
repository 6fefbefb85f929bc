package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [AudioMuteStatusInfo]
 {
    "isMuted" : boolean
 }
*/

@Keep
data class AudioMuteStatusInfo (
    @SerializedName(value = "isMuted")
    val isMuted : Boolean
) : Serializable
