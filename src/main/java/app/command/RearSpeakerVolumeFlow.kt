/*
 * Wraps a new GetUniLightSpecCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class RearSpeakerVolumeFlow : ControlMessage<Unit>(command = GetUniLightSpecCommand())
