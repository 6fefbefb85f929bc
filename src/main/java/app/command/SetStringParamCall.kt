package app.command

import callbacks.ControlMessage

/**
 * Sends a DJ event, as setDjEvent sends it.
 */
class SetStringParamCall(value: String) : ControlMessage<SetDjEventParams>(SetDjEventCommand(SetDjEventParams(value)))
