/*
 * Defines a payload for the "getCalibrationRoomState" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class GetCalibrationRoomStateCommand : WsPayload<Unit>(
  command = "getCalibrationRoomState",
)
