/*
 * Gson model that holds, per feature, a firmware version string marking support for that feature.
 * Any key absent from the JSON leaves its field null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class FwCompatibilityCheck(
    @SerializedName("acAssistantSupportFW")
    val acAssistantSupportFW: String? = null,
    @SerializedName("jaldeTraMicSupportFW")
    val jaldeTraMicSupportFW: String? = null,
    @SerializedName("jaldeTraMicControlSupportFW")
    val jaldeTraMicControlSupportFW: String? = null,
    @SerializedName("autoPowerOffSupportFW")
    val autoPowerOffSupportFW: String? = null,
    @SerializedName("leAudioSupportFW")
    val leAudioSupportFW: String? = null
)
