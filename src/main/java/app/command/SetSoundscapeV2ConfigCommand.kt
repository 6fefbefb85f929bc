/*
 * Names the "setSoundscapeV2Config" command and carries the given SetSoundscapeV2ConfigRequest as
 * its params object.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest

class SetSoundscapeV2ConfigCommand(params: SetSoundscapeV2ConfigRequest) : WsPayload<SetSoundscapeV2ConfigRequest>(
  command = "setSoundscapeV2Config",
  params = params,
)
