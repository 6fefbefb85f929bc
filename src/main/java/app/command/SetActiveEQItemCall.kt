package app.command

import callbacks.ControlMessage

/**
 * Sets the bass level, as setBassLevel sends it.
 */
class SetActiveEQItemCall(params: SetBassLevelParams) : ControlMessage<SetBassLevelParams>(SetBassLevelCommand(params))
