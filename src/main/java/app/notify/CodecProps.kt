/*
 * Holds the codec value that Gson maps from the JSON key codec. Through matches, a caller can tell
 * via isEvent whether a raw payload is the notifyMediaSourceCodecInfo event.
 */
package app.notify

import app.audio.Codec
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CodecProps(@SerializedName("codec") private val codec: Codec? = null) {

    fun getCodec(): Codec? {
        return codec
    }

    override fun toString(): String {
        return "Props(codec=$codec)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyMediaSourceCodecInfo")
        }
    }
}
