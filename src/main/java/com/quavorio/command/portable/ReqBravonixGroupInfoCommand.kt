/*
 * Sends command 0xA1 with an empty payload and waits for an 0xA2 reply. The reply's content is not
 * parsed here; CreateStereoCommand also accepts 0xA2.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqBravonixGroupInfoCommand : GeneralGattCommand() {

    init {
        commandID = 0xA1.toByte()
        responseCommandIDs.add(0xA2.toByte())
        payload = byteArrayOf()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            DebugLog.debug(TAG, "not portable device")
            return false
        }

        val payload = receivedCommand.payload
        // The negated OR accepts only when the ID is 0xA2 and the payload is non-empty. In that
        // case the expected IDs are cleared and true is returned.
        if (!(0xA2.toByte() != receivedCommand.commandID.toByte()
                        || Tools.isNullOrEmptyBytes(payload))) {
            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success")
            return true
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false

    }

    companion object {
        private const val TAG = "ReqBravonixGroupInfoCommand"
    }

}
