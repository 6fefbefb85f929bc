/*
 * Wraps SetPowerStateParams in a SetPowerStateCommand, which a SystemMessage carries instead of a
 * ControlMessage.
 */
package app.command

import callbacks.SystemMessage

class SetPowerStateRequest(params: SetPowerStateParams) :
    SystemMessage<SetPowerStateParams>(SetPowerStateCommand(params))
