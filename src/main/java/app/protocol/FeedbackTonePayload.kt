/*
 * Models the reply to setFeedbackToneConfig: matches picks it out by command name and isSuccess
 * reads its status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class FeedbackTonePayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Exact, case-sensitive match, so a null or any other status counts as failure.
     */
    fun isSuccess(): Boolean = status == "success"

    companion object {
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setFeedbackToneConfig")
    }
}
