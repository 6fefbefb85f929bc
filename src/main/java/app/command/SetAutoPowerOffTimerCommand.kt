/*
 * Defines the setAutoPowerOffTimer payload, carrying SetAutoPowerOffTimerParams as its params.
 */
package app.command

import callbacks.WsPayload

class SetAutoPowerOffTimerCommand(params: SetAutoPowerOffTimerParams) : WsPayload<SetAutoPowerOffTimerParams>("setAutoPowerOffTimer", params = params)
