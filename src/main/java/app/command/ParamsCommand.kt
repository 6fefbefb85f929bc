/*
 * Wraps the given SetVolumeParams in a SetVolumeLevelCommand payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class ParamsCommand(params: SetVolumeParams) : ControlMessage<SetVolumeParams>(
  command = SetVolumeLevelCommand(params),
)
