/*
 * Sends command 0xa8 with an empty payload and accepts a 0xa6 notification from a V2BTDevice as
 * the reply when its payload is not null or empty by Tools.isNullOrEmptyBytes. The reply's bytes
 * are only logged; no device field is written.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqPlayerInfoSettings : GeneralGattCommand() {

    companion object {
        private const val TAG = "ReqPlayerInfoSettings"
    }

    init {
        commandID = 0xa8.toByte()
        responseCommandIDs.add(0xa6.toByte())
        payload = byteArrayOf()
    }

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            return false
        }

        val data = receivedCommand.payload
        DebugLog.debug(TAG, "player info settings data received: $data")

        // Both sides are compared as Byte, so the literal 0xa6 becomes -90 and matches a commandID
        // whose low byte is 0xa6.
        if (0xa6.toByte() == receivedCommand.commandID.toByte()) {
            if (!Tools.isNullOrEmptyBytes(data)) {
                // The expected IDs are cleared only on an accepted reply; every rejected
                // notification leaves 0xa6 registered.
                responseCommandIDs.clear()
                DebugLog.debug(TAG, "onNotify() >>> success == player info data settings: " + device.isOnline)
                return true
            }
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }
}
