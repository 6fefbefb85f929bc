package app.command

import callbacks.WsPayload

/**
 * Asks for the OTA access point; it takes no parameters.
 */
class GetOTAAccessPointCommand : WsPayload<Unit>(command = "getOTAAccessPoint")
