/*
 * Names the "setAudioSync" command and carries the given AudioSync settings as params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.AudioSync

class SetAudioSyncCommand(params: AudioSync) : WsPayload<AudioSync>(
  command = "setAudioSync",
  params = params,
)
