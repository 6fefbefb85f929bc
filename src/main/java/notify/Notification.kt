package notify

import app.broadcast.RequestHeader
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A notification from a Wi-Fi speaker: the header, and the payload with the service, the event and
 * its properties, which [NotifyPayload.data] holds.
 */
open class Notification<D>(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: NotifyPayload<D>? = null,
)

open class NotifyPayload<D>(
    @SerializedName("service")
    val service: String? = null,
    @SerializedName("event")
    val event: String? = null,
    @SerializedName("properties")
    val data: D? = null,
)

/** An event that no other notification class takes: its channel, name and properties as they came. */
class ChannelEventNotify : Notification<JsonObject>()
