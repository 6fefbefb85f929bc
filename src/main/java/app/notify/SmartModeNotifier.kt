/*
 * Pairs an Envelope subtype over SetSmartModeRequest events with a check that passes the event
 * name notifySmartMode to isEvent; the two share no state.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.SetSmartModeRequest

object SmartModeNotifier {

    /**
     * Outside code reaches this as SmartModeNotifier.SmartModeMessage; both constructor arguments
     * default to null.
     */
    class SmartModeMessage(
        header: RequestHeader? = null,
        payload: ServiceEvent<SetSmartModeRequest>? = null
    ) : Envelope<SetSmartModeRequest>(header, payload), Message2

    /**
     * Checks whether the [payload] JSON represents a "notifySmartMode" event.
     */
    fun isSmartModeNotification(payload: JsonObject): Boolean =
        payload.isEvent("notifySmartMode")
}
