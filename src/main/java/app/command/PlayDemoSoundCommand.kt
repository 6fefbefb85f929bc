/*
 * Defines a payload for the "playDemoSound" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class PlayDemoSoundCommand : WsPayload<Unit>(
  command = "playDemoSound",
)
