/*
 * Parameterless payload for the getScanningBravonixBroadcast command, which takes no arguments.
 */
package app.command

import callbacks.WsPayload

class GetScanningBravonixBroadcastCommand : WsPayload<Unit>(command = "getScanningBravonixBroadcast")
