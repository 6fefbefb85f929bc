/*
 * Gson maps a JSON object onto a microphone list and two integer volume settings; a key missing
 * from the JSON leaves its field null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicrophoneInfo(
    @SerializedName("micphones")
    var microphones:List<Microphone>? = null,
    @SerializedName("unified_volume_level")
    var unifiedVolumeLevel:Int? = null,
    @SerializedName("volume_control_type")
    var volumeControlType:Int? = null
): Serializable
