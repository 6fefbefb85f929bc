/*
 * Names the "playTone" command, using the given string itself as params.
 */
package app.command

import callbacks.WsPayload

class PlayToneCommand(payload: String) : WsPayload<String>(
  command = "playTone",
  params = payload,
)
