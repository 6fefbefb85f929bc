package app.command

import com.google.gson.annotations.SerializedName

/**
 * The feedback tone setting, sent as "status".
 */
data class FeedbackToneConfigParams(
    @SerializedName("status")
    val config: String,
)
