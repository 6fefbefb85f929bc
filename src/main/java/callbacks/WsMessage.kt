package callbacks

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * A request to a Wi-Fi speaker: the header (channel and request id) and the payload (command and
 * params).
 */
open class WsMessage<T>(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: WsPayload<T>? = null,
)
