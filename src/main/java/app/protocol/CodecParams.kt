/*
 * Gson-mapped wrapper that carries a single codec value, read from the JSON key "codec".
 */
package app.protocol

import app.audio.Codec
import com.google.gson.annotations.SerializedName

data class CodecParams(
    @SerializedName("codec")
    val codec: Codec? = null
) {
    override fun toString(): String = "Params(codec=$codec)"
}
