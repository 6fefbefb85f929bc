package app.command

import callbacks.ControlMessage

/**
 * Parameterless control message wrapping GetBravonixSQModeRequest; the payload type is Unit.
 */
class GetCommand : ControlMessage<Unit>(GetBravonixSQModeRequest())
