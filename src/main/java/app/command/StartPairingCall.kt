package app.command

import callbacks.ControlMessage

/**
 * Asks for the battery saving mode, as getBatterySavingStatus sends it.
 */
class StartPairingCall : ControlMessage<Unit>(GetBatterySavingModeCommand())
