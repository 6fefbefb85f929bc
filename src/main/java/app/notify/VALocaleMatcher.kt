package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.VALocale

object VALocaleMatcher {
    /**
     * Check if this is a VA Locale notification
     * @param payload JSON object containing event data
     * @return true if this is a VA Locale notification
     */
    fun isVALocale(payload: JsonObject): Boolean {
        // The event name passed to isEvent is this check's only criterion.
        return isEvent(payload, "notifyVALocale")
    }
    /**
     * Envelope type for this event, kept beside its matcher.
     */
    class VALocaleMessage(
        header: RequestHeader? = null,
        payload: ServiceEvent<VALocale>? = null
    ) : Envelope<VALocale>(header, payload), Message2
}
