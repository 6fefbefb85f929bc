package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object LightInfoMatcher {
    /**
     * Check if this is a Light Info notification
     * @param payload JSON object containing event data
     * @return true if this is a Light Info notification
     */
    fun isLightInfo(payload: JsonObject): Boolean {
        // Matches on the event name alone, so that string must not repeat another matcher's.
        return isEvent(payload, "notifyLightInfo")
    }
}
