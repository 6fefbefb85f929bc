/*
 * Wraps the given AudioSync settings in a SetAudioSyncCommand control message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.AudioSync

class AudioSyncCommand(params: AudioSync) : ControlMessage<AudioSync>(
  command = SetAudioSyncCommand(params),
)
