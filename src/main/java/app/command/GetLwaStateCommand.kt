/*
 * Parameterless payload whose command string spells LWA in uppercase: getLWAState.
 */
package app.command

import callbacks.WsPayload

class GetLwaStateCommand : WsPayload<Unit>(command = "getLWAState")
