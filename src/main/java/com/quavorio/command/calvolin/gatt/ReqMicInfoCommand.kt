package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * Requests the mic info, answered by 0xC2 or 0xC3.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 */
class ReqMicInfoCommand : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
        responseCommandIDs.add(0xC2.toByte())
        responseCommandIDs.add(0xC3.toByte())
    }

    companion object {
        const val TAG = "ReqMicInfoCommand"

        fun isMicInfoAck(receivedCommand: BleCommand): Boolean =
            receivedCommand.commandID == 0xC2.toByte() || receivedCommand.commandID == 0xC3.toByte()

        /**
         * Takes a mic info reply; no field of [device] is read from its payload.
         */
        fun parseMicInfo(device: V4BTDevice, receivedCommand: BleCommand): Boolean {
            DebugLog.debug(TAG, "parseMicInfo() >>> [${device.getUuid()}] ${receivedCommand.dataHexString()}")
            return isMicInfoAck(receivedCommand)
        }
    }
}
