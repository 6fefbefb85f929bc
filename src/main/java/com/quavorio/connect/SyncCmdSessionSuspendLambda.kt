package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice

/**
 * Does nothing when the GATT session is null or not a OneGattSession.
 */
fun CombinedDevice.syncCmdSession(oneGattCmd: CommandMappingRequest) {
    (getGattSession() as? OneGattSession)?.sendCommand(oneGattCmd)
}
