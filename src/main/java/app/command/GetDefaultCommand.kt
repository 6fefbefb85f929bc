package app.command

import callbacks.ControlMessage

/**
 * Carries GetScanningBravonixBroadcastCommand, which takes no params.
 */
class GetDefaultCommand : ControlMessage<Unit>(
  command = GetScanningBravonixBroadcastCommand(),
)
