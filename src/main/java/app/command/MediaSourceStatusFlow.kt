/*
 * Wraps a new GetRearSpeakerVolumeCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class MediaSourceStatusFlow : ControlMessage<Unit>(command = GetRearSpeakerVolumeCommand())
