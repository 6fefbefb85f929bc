package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

/**
 * Holds a single event check and keeps no state of its own.
 */
object RearSpeakerVolumeNotifier {
    /**
     * Checks whether the [payload] JSON represents a "notifyRearSpeakerVolume" event.
     */
    fun isRearSpeakerVolumeNotification(payload: JsonObject): Boolean =
        payload.isEvent("notifyRearSpeakerVolume")
}
