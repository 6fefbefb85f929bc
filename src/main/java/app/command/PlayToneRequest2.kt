/*
 * Wraps a string payload in a PlayToneCommand inside a control message.
 */
package app.command

import callbacks.ControlMessage

class PlayToneRequest2(payload: String) : ControlMessage<String>(
  command = PlayToneCommand(payload),
)
