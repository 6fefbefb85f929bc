package app.command

import callbacks.WsPayload
import com.google.gson.JsonElement

// Sets the BravoNix group
class SetBravoNixGroupCommand(params: JsonElement) : WsPayload<JsonElement>(
  command = "setBravoNixGroup",
  params = params,
)
