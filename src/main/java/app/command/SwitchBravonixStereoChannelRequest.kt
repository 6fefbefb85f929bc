package app.command

import callbacks.ControlMessage

/**
 * Control message around SwitchBravonixStereoChannelCommand; no parameters are sent.
 */
class SwitchBravonixStereoChannelRequest : ControlMessage<Unit>(SwitchBravonixStereoChannelCommand())
