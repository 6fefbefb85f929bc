package app.command

import callbacks.WsPayload

/**
 * Sends the debug mode under "setDebugMode".
 */
class SetDebugModeCommand(params: SetDebugModeParams) : WsPayload<SetDebugModeParams>(command = "setDebugMode", params = params)
