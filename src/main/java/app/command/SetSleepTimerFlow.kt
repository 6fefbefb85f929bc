/*
 * Wraps the caller's SetSleepTimerParams in setSleepTimer as a control message.
 */
package app.command

import callbacks.ControlMessage

class SetSleepTimerFlow(params: SetSleepTimerParams) :
    ControlMessage<SetSleepTimerParams>(
        SetSleepTimerCommand(params)
    )
