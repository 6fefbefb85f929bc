/*
 * Wraps a new GetSleepTimerCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class SleepTimerFlow : ControlMessage<Unit>(command = GetSleepTimerCommand())
