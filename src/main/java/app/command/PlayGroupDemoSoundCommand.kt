/*
 * Defines a payload for the "playGroupDemoSound" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class PlayGroupDemoSoundCommand : WsPayload<Unit>(
  command = "playGroupDemoSound",
)
