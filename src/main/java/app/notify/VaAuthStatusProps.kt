package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * status is a Long, so a JSON number wider than Int still parses; absent keys stay null.
 */
data class VaAuthStatusProps(
    @SerializedName(value = "source")
    val source: String? = null,
    @SerializedName(value = "status")
    val status: Long? = null

) {
    companion object {
        /**
         * Check if this is a VA Auth status notification
         * @param payload JSON object containing event data
         * @return true if this is a VA Auth status notification
         */
        fun isVaAuthStatus(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyVAAuthStatus")
        }
    }
}
