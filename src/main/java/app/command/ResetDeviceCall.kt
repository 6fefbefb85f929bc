package app.command

import callbacks.ControlMessage

/**
 * Asks for the group devices' OTA status, as getGroupDevicesOtaStatus sends it.
 */
class ResetDeviceCall : ControlMessage<Unit>(GetGroupDevicesOtaStatusCommand())
