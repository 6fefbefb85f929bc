/*
 * Binds the getMediaSource reply, exposing its media-source params and a success flag taken from
 * the status string.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourcePayload2(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status")  val status: String? = null,
    @SerializedName("params")  val params: MediaSourceParams? = null,
) {
    /**
     * True only when the status is exactly "success"; null or other spellings give false.
     */
    val isSuccess get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Uses isCommand to test a raw JsonObject for getMediaSource before any binding.
         */
        fun matches(payload: JsonObject) =
            payload.isCommand("getMediaSource")
    }
}
