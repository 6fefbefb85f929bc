/*
 * Sends command 0x93 with no payload set in init and no response ID registered. It accepts a 0x94
 * notification from a V2BTDevice whose first payload byte is 0 and hands it to
 * PortableCommandProcessor.processCommand4.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqDeviceAnalyticsCommand() : GeneralGattCommand() {

    init {
        commandID = 0x93.toByte()
    }

    override fun onNotify(
            device: BaseBTDevice<*, *>,
            receivedCommand: BleCommand
    ): Boolean {
        DebugLog.debug(TAG, "ReqDeviceAnalyticsCommand onNotify");
        if (device is V2BTDevice) {
            val received: ByteArray? = receivedCommand.payload
            val commandID = receivedCommand.commandID
            DebugLog.debug(TAG, " ReqDeviceAnalyticsCommand onNotify $received == $commandID");
            // Any other reply ID returns false, leaving responseCommandIDs as it was.
            if (0x94.toByte() == receivedCommand.commandID.toByte()) {
                val payload: ByteArray? = receivedCommand.payload
                val byteType = payload?.getOrNull(0)
                // getOrNull stops a null or empty payload from throwing. Both cases give null
                // here, and the method returns false.
                if (byteType != null && byteType == 0.toByte()) {
                    DebugLog.debug(TAG, "ReqDeviceAnalyticsCommand RET_ANALYTICS_DATA_BR_EDR")

                    // The IDs are cleared before processing, so a reply whose first byte is 0 ends
                    // the wait even if processCommand4 returns false.
                    this.responseCommandIDs.clear()
                    return PortableCommandProcessor.processCommand4(device, receivedCommand)
                }
            }
        }
        return false
    }

    companion object {
        private const val TAG = "ReqDeviceAnalyticsCommand"
    }
}
