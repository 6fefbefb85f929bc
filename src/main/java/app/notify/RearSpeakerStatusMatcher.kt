package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object RearSpeakerStatusMatcher {
    /**
     * Check if this is a Rear Speaker Status notification
     * @param payload JSON object containing event data
     * @return true if this is a Rear Speaker Status notification
     */
    fun isRearSpeakerStatus(payload: JsonObject): Boolean {
        // Matches by event name; ModuleMessage2 carries the RearSpeakerStatus payload.
        return isEvent(payload, "notifyRearSpeakerStatus")
    }
}
