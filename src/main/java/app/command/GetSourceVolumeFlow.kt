/*
 * Wraps a new GetMediaSourceProgressCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class GetSourceVolumeFlow : ControlMessage<Unit>(command = GetMediaSourceProgressCommand())
