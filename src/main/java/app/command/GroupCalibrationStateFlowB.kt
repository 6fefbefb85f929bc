/*
 * Wraps a new GetGroupCalibrationStateCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class GroupCalibrationStateFlowB : ControlMessage<Unit>(command = GetGroupCalibrationStateCommand())
