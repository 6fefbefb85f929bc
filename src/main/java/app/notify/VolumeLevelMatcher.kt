package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object VolumeLevelMatcher {
    /**
     * Check if this is a Volume Level notification
     * @param payload JSON object containing event data
     * @return true if this is a Volume Level notification
     */
    fun isVolumeLevel(payload: JsonObject): Boolean {
        // Only the event name string distinguishes this check from the other matchers.
        return isEvent(payload, "notifyVolumeLevel")
    }
}
