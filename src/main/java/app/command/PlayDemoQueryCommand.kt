/*
 * Builds a control message carrying a parameterless PlayDemoSoundCommand payload.
 */
package app.command

import callbacks.ControlMessage

class PlayDemoQueryCommand : ControlMessage<Unit>(
  command = PlayDemoSoundCommand(),
)
