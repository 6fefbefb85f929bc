package app.command

import callbacks.ControlMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Updates the cast group with the given JSON object as params.
 */
class UpdateCastGroupCall(payloadJson: String) : ControlMessage<JsonObject>(CommandPayloadRequest("updateCastGroup", JsonParser.parseString(payloadJson).asJsonObject))
