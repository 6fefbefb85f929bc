package app.command

import callbacks.ControlMessage
import com.google.gson.JsonElement
import com.google.gson.JsonParser

// Sets the BravoNix group, accepting a raw BravoNix group JSON string
class JsonStringCommand(payloadJson: String) : ControlMessage<JsonElement>(
  command = SetBravoNixGroupCommand(JsonParser.parseString(payloadJson)),
)
