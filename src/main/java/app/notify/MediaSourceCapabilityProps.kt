/*
 * Holds an optional ControlCap that Gson reads from the "control_cap" key, and tests whether a raw
 * JSON payload is the notifyMediaSourceCapability event.
 */
package app.notify

import app.audio.ControlCap
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourceCapabilityProps(
    @SerializedName("control_cap")
    val controlCap: ControlCap? = null
) {
    companion object {
        fun isMediaSourceCapabilityNotification(payload: JsonObject): Boolean =
            payload.isEvent("notifyMediaSourceCapability")
    }
}
