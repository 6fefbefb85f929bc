/*
 * Wraps a ControlSoundscapeV2Command built from the given bean in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ControlSoundscapeV2

class ControlSoundscapeV2Flow(req: ControlSoundscapeV2) : ControlMessage<ControlSoundscapeV2>(command = ControlSoundscapeV2Command(req))
