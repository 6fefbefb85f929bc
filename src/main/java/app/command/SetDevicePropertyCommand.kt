/*
 * setDeviceProperty payload that requires a non-null raw JsonObject as params.
 */
package app.command

import callbacks.WsPayload
import com.google.gson.JsonObject

class SetDevicePropertyCommand(params: JsonObject) : WsPayload<JsonObject>(command = "setDeviceProperty", params = params)
