/*
 * Wraps getDeviceAudioSourceList in a SystemMessage rather than a ControlMessage.
 */
package app.command

import callbacks.SystemMessage

class DeviceAudioSourceListFlowB : SystemMessage<Unit>(command = GetDeviceAudioSourceListCommand())
