/*
 * Keeps the check for notifySoundscapeV2Setting payloads beside the envelope type for them.
 * matches delegates to isEvent, and the nested message pairs a request header with a
 * NotifySoundscapeV2Setting service event.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting

/** @see [NotifySoundscapeV2Setting] */
object SoundscapeSettingMatcher {

    fun matches(payload: JsonObject): Boolean {
        return isEvent(payload, "notifySoundscapeV2Setting")
    }

    class SoundscapeSettingMessage(header: RequestHeader? = null, payload: ServiceEvent<NotifySoundscapeV2Setting>? = null) : Envelope<NotifySoundscapeV2Setting>(header, payload), Message2
}
