package callbacks

import app.broadcast.RequestHeader
import java.util.UUID

/**
 * Builds the headers of the requests sent to a Wi-Fi speaker. Each header gets a new request id,
 * by which the session matches the reply to the request.
 */
class WsMessageHelper private constructor() {

    fun channelHeader(channel: String): RequestHeader =
        RequestHeader(channel = channel, requestId = UUID.randomUUID().toString())

    companion object {
        const val CHANNEL_CONTROL = "control"
        const val CHANNEL_SYSTEM = "system"
        const val CHANNEL_AUTH = "auth"

        val instance: WsMessageHelper by lazy { WsMessageHelper() }
    }
}
