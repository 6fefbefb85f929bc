package app.command

import callbacks.WsPayload

/**
 * Takes no parameters. It is the enter counterpart of ExitBravonixCommand.
 */
class EnterBravonixCommand : WsPayload<Unit>(command = "enterBravonix")
