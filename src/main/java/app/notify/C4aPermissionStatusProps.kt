package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * status is kept as a raw string; a missing key yields null, so compare against it null-safely.
 */
data class C4aPermissionStatusProps(
    @SerializedName(value = "status")
    val status: String? = null
) {
    companion object {
        /**
         * Check if this is a C4A permission status notification
         * @param payload JSON object containing event data
         * @return true if this is a C4A permission status notification
         */
        fun isC4aPermissionStatus(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyC4aPermissionStatus")
        }
    }
}
