package dispatch

import callbacks.WsConnectionPool
import com.google.gson.JsonObject
import notify.ChannelEventNotify
import notify.notifyWireNames
import reply.ConnectWifiReply
import reply.GetVaLocaleReply
import reply.replyWireNames

/** The replies whose payload has a shape of its own. */
private val otherReplies: Map<String, Class<*>> = mapOf(
    "connectWifi" to ConnectWifiReply::class.java,
    "getVALocale" to GetVaLocaleReply::class.java,
)

/**
 * Reads one message from a Wi-Fi speaker into its reply class (by the payload's command) or its
 * notification class (by the payload's event; an event no class names becomes a
 * [ChannelEventNotify]). Null for blank or broken text, a message without a payload, or a command
 * no class names.
 */
fun parseMessage(jsonString: String?): Any? {
    if (jsonString.isNullOrBlank()) return null
    return try {
        val payload = WsConnectionPool.gson.fromJson(jsonString, JsonObject::class.java)
            .getAsJsonObject("payload") ?: return null
        val command = payload.get("command")?.takeIf { it.isJsonPrimitive }?.asString
        val event = payload.get("event")?.takeIf { it.isJsonPrimitive }?.asString
        val type = when {
            command != null -> replyWireNames[command] ?: otherReplies[command]
            event != null -> notifyWireNames[event] ?: ChannelEventNotify::class.java
            else -> null
        } ?: return null
        WsConnectionPool.gson.fromJson(jsonString, type)
    } catch (e: Exception) {
        null
    }
}
