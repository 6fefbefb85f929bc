/*
 * setSleepTimer payload, which SetSleepTimerFlow sends as a control message.
 */
package app.command

import callbacks.WsPayload

class SetSleepTimerCommand(params: SetSleepTimerParams) : WsPayload<SetSleepTimerParams>(command = "setSleepTimer", params = params)
