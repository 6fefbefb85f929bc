/*
 * Wraps a single status string and converts it to EnumFeedbackToneConfig through fromValue, whose
 * result may be null.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EnumFeedbackToneConfig

data class ToneConfigParams(
    @SerializedName("status") private val status: String? = null
) {
    fun toToneConfig(): EnumFeedbackToneConfig? = EnumFeedbackToneConfig.fromValue(status)

    override fun toString(): String = "Params(status=$status)"
}
