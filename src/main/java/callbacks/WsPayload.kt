package callbacks

import com.google.gson.annotations.SerializedName

/**
 * The payload of a request to a Wi-Fi speaker: the command name and its params. A command without
 * params is typed Unit and sends none.
 */
open class WsPayload<T>(
    @SerializedName("command")
    val command: String,
    @SerializedName("params")
    val params: T? = null,
) {
    override fun toString(): String = "Payload(command=$command, params=$params)"
}
