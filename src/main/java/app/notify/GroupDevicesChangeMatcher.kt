package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GroupDevicesChange

object GroupDevicesChangeMatcher {
    /**
     * Check if this is a Group Devices Change notification
     * @param payload JSON object containing event data
     * @return true if this is a Group Devices Change notification
     */
    fun isGroupDevicesChange(payload: JsonObject): Boolean {
        // The name passed to isEvent is this matcher's only criterion.
        return isEvent(payload, "notifyGroupDevicesChange")
    }

    /**
     * Nested here so the envelope type for this event sits beside its matcher.
     */
    class GroupDevicesChangeMessage(
        header: RequestHeader? = null,
        payload: ServiceEvent<GroupDevicesChange>? = null
    ) : Envelope<GroupDevicesChange>(header, payload), Message2
}
