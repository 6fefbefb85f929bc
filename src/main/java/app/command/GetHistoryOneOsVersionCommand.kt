/*
 * Parameterless payload whose command string spells OS in uppercase: getHistoryOneOSVersion.
 */
package app.command

import callbacks.WsPayload

class GetHistoryOneOsVersionCommand : WsPayload<Unit>(command = "getHistoryOneOSVersion")
