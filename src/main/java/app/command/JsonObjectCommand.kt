/*
 * Sends a Gson JsonObject as SetDevicePropertyCommand params inside a control message.
 */
package app.command

import callbacks.ControlMessage
import com.google.gson.JsonObject

class JsonObjectCommand(params: JsonObject) : ControlMessage<JsonObject>(
  command = SetDevicePropertyCommand(params),
)
