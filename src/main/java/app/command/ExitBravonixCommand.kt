package app.command

import callbacks.WsPayload

/**
 * Takes no parameters. It is the exit counterpart of EnterBravonixCommand, which BasicFlow uses.
 */
class ExitBravonixCommand : WsPayload<Unit>(command = "exitBravonix")
