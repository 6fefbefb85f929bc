package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object PureVoiceStateMatcher {
    /**
     * Check if this is a Pure Voice State notification
     * @param payload JSON object containing event data
     * @return true if this is a Pure Voice State notification
     */
    fun isPureVoiceState(payload: JsonObject): Boolean {
        // Matches by event name; ModuleMessage carries the PureVoiceState payload for this event.
        return isEvent(payload, "notifyPureVoiceState")
    }
}
