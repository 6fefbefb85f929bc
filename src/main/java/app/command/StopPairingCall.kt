package app.command

import callbacks.ControlMessage

/**
 * Asks for the device's Bravonix broadcast info, as getDeviceBravonixBroadcastInfo sends it.
 */
class StopPairingCall : ControlMessage<Unit>(GetDeviceBravonixBroadcastInfoCommand())
