package app.command

import callbacks.ControlMessage

/**
 * Triggers the smart button, as triggerSmartButton sends it.
 */
class EnterSetupCall : ControlMessage<Unit>(TriggerSmartButtonCommand())
