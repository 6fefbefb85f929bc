/*
 * Wraps a new GetMediaSourceCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class GroupCalibrationStateFlow : ControlMessage<Unit>(command = GetMediaSourceCommand())
