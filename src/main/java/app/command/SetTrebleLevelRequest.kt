/*
 * Wraps the given SetTrebleLevelParams in a SetTrebleLevelCommand, which a ControlMessage then
 * carries.
 */
package app.command

import callbacks.ControlMessage

class SetTrebleLevelRequest(params: SetTrebleLevelParams) :
    ControlMessage<SetTrebleLevelParams>(SetTrebleLevelCommand(params))
