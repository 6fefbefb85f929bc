package app.broadcast

import com.google.gson.JsonObject

/**
 * A null receiver or absent key gives false, since event is non-null.
 */
fun JsonObject?.isEvent(event: String): Boolean = this?.get("event")?.asString == event
fun JsonObject?.isCommand(command: String): Boolean = this?.get("command")?.asString == command
