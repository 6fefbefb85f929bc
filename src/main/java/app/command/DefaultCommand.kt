/*
 * Wraps a new CancelCalibrationRequest in a Unit-typed ControlMessage and takes no arguments.
 */
package app.command

import callbacks.ControlMessage

class DefaultCommand : ControlMessage<Unit>(command = CancelCalibrationRequest())
