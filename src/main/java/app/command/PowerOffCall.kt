package app.command

import callbacks.ControlMessage

/**
 * Asks for the smart button config, as getSmartBtnConfig sends it.
 */
class PowerOffCall : ControlMessage<Unit>(GetSmartButtonConfigCommand())
