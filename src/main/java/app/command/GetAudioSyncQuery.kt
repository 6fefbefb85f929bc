/*
 * Builds a control message carrying a parameterless GetAudioSyncCommand payload.
 */
package app.command

import callbacks.ControlMessage

class GetAudioSyncQuery : ControlMessage<Unit>(
  command = GetAudioSyncCommand(),
)
