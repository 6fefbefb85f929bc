/*
 * Holds the Progress object that Gson maps from the JSON key progress, and a missing key leaves
 * progress null. matches recognizes a raw notifyMediaSourceProgress payload through isEvent.
 */
package app.notify

import app.audio.Progress
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourceProgressProps(@SerializedName("progress") private val progress: Progress? = null) {

    fun getProgress(): Progress? {
        return progress
    }

    override fun toString(): String {
        return "Props(progress=$progress)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyMediaSourceProgress")
        }
    }
}
