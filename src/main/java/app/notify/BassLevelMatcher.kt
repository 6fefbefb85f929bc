package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object BassLevelMatcher {
    /**
     * Check if this is a Bass Level notification
     * @param payload JSON object containing event data
     * @return true if this is a Bass Level notification
     */
    fun isBassLevel(payload: JsonObject): Boolean {
        // Only the event name string distinguishes this check from the other matchers.
        return isEvent(payload, "notifyBassLevel")
    }
}
