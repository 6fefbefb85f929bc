/*
 * Holds the soundscape_id and state fields that Gson maps from a notifySoundscapeV2State event.
 * matches checks a raw payload for that event through isEvent.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The event provides the soundscape state when it changed.
 */
data class SoundscapeStateProps(
    @SerializedName("soundscape_id") private val soundscapeId: Int? = null,
    @SerializedName("state") private val state: String? = null
) {

    fun getSoundscapeId(): Int? {
        return soundscapeId
    }

    /**
     * The state arrives as free text, and no set of allowed values is enforced here.
     */
    fun getState(): String? {
        return state
    }

    override fun toString(): String {
        return "Props(soundscapeId=$soundscapeId, state=$state)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifySoundscapeV2State")
        }
    }
}
