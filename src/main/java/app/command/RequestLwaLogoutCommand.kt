/*
 * Parameterless payload whose command string spells LWA in uppercase: requestLWALogout.
 */
package app.command

import callbacks.WsPayload

class RequestLwaLogoutCommand : WsPayload<Unit>(command = "requestLWALogout")
