package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo

object DeviceBravonixBroadcastMatcher {
    /**
     * Check if this is a device bravonix broadcast notification
     * @param payload JSON object containing event data
     * @return true if this is a device bravonix broadcast notification
     */
    fun isDeviceBravonixBroadcastInfo(payload: JsonObject): Boolean {
        // The event name string is this check's only criterion.
        return isEvent(payload, "notifyDeviceBravonixBroadcastInfo")
    }

    /**
     * Envelope whose event payload deserializes as NotifyDeviceBravonixBroadcastInfo; nested so
     * type and matcher stay together.
     */
    class DeviceBravonixBroadcastMessage(
        header: RequestHeader? = null,
        payload: ServiceEvent<NotifyDeviceBravonixBroadcastInfo>? = null
    ) : Envelope<NotifyDeviceBravonixBroadcastInfo>(header, payload), Message2
}
