/*
 * Defines a payload for the "getAudioSync" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetAudioSyncCommand : WsPayload<Unit>(
  command = "getAudioSync",
)
