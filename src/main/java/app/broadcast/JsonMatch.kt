package app.broadcast

import com.google.gson.JsonObject

/**
 * A null receiver or absent key gives false, since event is non-null.
 */
fun JsonObject?.isEvent(event: String): Boolean = this?.get("event")?.asString == event
fun JsonObject?.isCommand(command: String): Boolean = this?.get("command")?.asString == command

// The same tests with the payload as the first argument, as most matchers call them.
@JvmName("isEventOf")
fun isEvent(payload: JsonObject?, event: String): Boolean = payload.isEvent(event)
@JvmName("isCommandOf")
fun isCommand(payload: JsonObject?, command: String): Boolean = payload.isCommand(command)
