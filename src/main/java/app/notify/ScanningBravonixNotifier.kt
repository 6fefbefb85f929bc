/*
 * Pairs an Envelope subtype for NotifyScanningBravonixBroadcast events with a check on raw JSON
 * that passes the event name to isEvent. The two share no state, and the check builds no message.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.NotifyScanningBravonixBroadcast

object ScanningBravonixNotifier {

    /**
     * Because it is nested in the object, outside code names it
     * ScanningBravonixNotifier.BravonixBroadcastMessage.
     */
    class BravonixBroadcastMessage(
        header: RequestHeader? = null,
        payload: ServiceEvent<NotifyScanningBravonixBroadcast>? = null
    ) : Envelope<NotifyScanningBravonixBroadcast>(header, payload), Message2

    /**
     * True only for the exact event name notifyScanningBravonixBroadcast.
     */
    fun isBravonixBroadcastNotification(payload: JsonObject): Boolean =
        payload.isEvent("notifyScanningBravonixBroadcast")
}
