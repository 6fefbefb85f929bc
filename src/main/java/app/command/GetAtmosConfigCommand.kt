/*
 * Defines a payload for the "getAtmosConfig" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetAtmosConfigCommand : WsPayload<Unit>(command = "getAtmosConfig")
