/*
 * Parameterless payload whose command string spells CBL in uppercase: getCBLStatus.
 */
package app.command

import callbacks.WsPayload

class GetCblStatusCommand : WsPayload<Unit>(command = "getCBLStatus")
