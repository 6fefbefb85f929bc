/*
 * Wraps a SetAutoPowerOffTimerCommand built from the given params in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage

class SetAutoPowerOffTimerFlow(params: SetAutoPowerOffTimerParams) : ControlMessage<SetAutoPowerOffTimerParams>(command = SetAutoPowerOffTimerCommand(params))
