/*
 * Groups the recognizer for notifySoundscapeV2MusicState payloads with the envelope type that
 * carries them. matches delegates to isEvent, and the nested message pairs a request header with a
 * NotifySoundscapeV2MusicState service event.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState

/** @see [NotifySoundscapeV2MusicState] */
object SoundscapeMusicStateMatcher {

    fun matches(payload: JsonObject): Boolean {
        return isEvent(payload, "notifySoundscapeV2MusicState")
    }

    class SoundscapeMusicStateMessage(header: RequestHeader? = null, payload: ServiceEvent<NotifySoundscapeV2MusicState>? = null) : Envelope<NotifySoundscapeV2MusicState>(header, payload), Message2
}
