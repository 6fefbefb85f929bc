/*
 * Wraps the given SetMediaSourceParams in a SetMediaSourceCommand payload inside a control
 * message.
 */
package app.command

import callbacks.ControlMessage

class SetMediaSourceRequest(params: SetMediaSourceParams) : ControlMessage<SetMediaSourceParams>(
  command = SetMediaSourceCommand(params),
)
