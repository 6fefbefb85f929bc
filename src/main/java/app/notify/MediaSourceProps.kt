/*
 * Maps the "media_source" JSON key to a nullable string, and tests whether a raw payload is the
 * notifyMediaSource event.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourceProps(
    @SerializedName("media_source")
    val mediaSource: String? = null
) {
    companion object {
        fun isMediaSourceNotification(payload: JsonObject): Boolean =
            payload.isEvent("notifyMediaSource")
    }
}
