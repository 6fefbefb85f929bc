package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the event stay null; result is kept as raw JSON for callers to parse.
 */
data class VaAuthResultProps(
    @SerializedName(value = "source")
    val source: String? = null,
    @SerializedName(value = "result")
    val result: JsonObject? = null
) {
    companion object {
        /**
         * Check if this is a VA Auth result notification
         * @param payload JSON object containing event data
         * @return true if this is a VA Auth result notification
         */
        fun isVaAuthResult(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyVAAuthResult")
        }
    }
}
