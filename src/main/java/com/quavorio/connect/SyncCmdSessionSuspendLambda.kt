package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice

/**
 * Does nothing when gattSession is null or not a OneGattSession.
 */
fun CombinedDevice.syncCmdSession(oneGattCmd: CommandMappingRequest) {
    (gattSession as? OneGattSession)?.sendCommand(oneGattCmd)
}
