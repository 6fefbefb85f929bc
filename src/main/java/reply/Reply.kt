package reply

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * A Wi-Fi speaker's reply to a command: the header, and the payload with the command, the status
 * ("success" when it succeeded) and the params, which [ReplyResult.data] holds.
 */
open class Reply<D>(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val result: ReplyResult<D>? = null,
)

open class ReplyResult<D>(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val data: D? = null,
) {
    /** Exactly "success"; a missing or any other status is a failure. */
    val success: Boolean
        get() = status == "success"
}
