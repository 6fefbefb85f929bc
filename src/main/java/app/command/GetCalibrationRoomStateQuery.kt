/*
 * Builds a control message carrying a parameterless GetCalibrationRoomStateCommand payload.
 */
package app.command

import callbacks.ControlMessage

class GetCalibrationRoomStateQuery : ControlMessage<Unit>(
  command = GetCalibrationRoomStateCommand(),
)
