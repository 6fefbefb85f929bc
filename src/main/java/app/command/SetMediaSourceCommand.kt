/*
 * Names the "setMediaSource" command and carries the given SetMediaSourceParams as params.
 */
package app.command

import callbacks.WsPayload

class SetMediaSourceCommand(params: SetMediaSourceParams) : WsPayload<SetMediaSourceParams>(
  command = "setMediaSource",
  params = params,
)
