/*
 * Wraps a new GetDebugModeCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class DeviceAudioSourceListFlow : ControlMessage<Unit>(command = GetDebugModeCommand())
