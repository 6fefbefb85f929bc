package notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import app.notify.Message2
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GroupDevicesChangeItem

/**
 * Recognizes the group devices change event, as app.notify.GroupDevicesChangeMatcher does; the
 * parser tries that one first, so this one takes only what it leaves.
 */
object GroupDevicesChangeMatcher2 {
    fun matches(payload: JsonObject): Boolean = isEvent(payload, "notifyGroupDevicesChange")
}

/** The group devices change event, its properties read as one changed device. */
class GroupDevicesChangeMessage2(
    header: RequestHeader? = null,
    payload: ServiceEvent<GroupDevicesChangeItem>? = null,
) : Envelope<GroupDevicesChangeItem>(header, payload), Message2
