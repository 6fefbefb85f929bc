/*
 * Holds the params object of an audio-source-info message, reading the JSON key audiosource_info
 * into a nullable DeviceAudioSourceInfo.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.DeviceAudioSourceInfo

/**
 * Audio source info params
 */
data class AudioSourceInfoParams(
    @SerializedName("audiosource_info")
    val audioSourceInfo: DeviceAudioSourceInfo? = null
) {
    override fun toString(): String = "Params(audioSourceInfo=$audioSourceInfo)"
}
