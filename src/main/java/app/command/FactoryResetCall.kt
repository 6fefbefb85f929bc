package app.command

import callbacks.ControlMessage

/**
 * Asks for the multiroom info, as getMultiroomInfo sends it.
 */
class FactoryResetCall : ControlMessage<Unit>(GetMultiroomInfoCommand())
