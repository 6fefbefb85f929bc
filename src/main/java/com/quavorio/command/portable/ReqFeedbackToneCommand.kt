/*
 * Sends command 0x65 with an empty payload. On a 0x66 reply with a non-empty payload, it reads the
 * payload as one base-16 number and passes whether that number is above zero to the device's
 * setIsRegister.
 */
package com.quavorio.command.portable

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqFeedbackToneCommand : GeneralGattCommand() {

    init {
        commandID = 0x65.toByte()
        responseCommandIDs.add(0x66.toByte())
        payload = byteArrayOf()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            DebugLog.debug(TAG, "not portable device")
            return false
        }

        val payload = receivedCommand.payload
        // Accepts only when the ID is 0x66 and the payload is non-empty; otherwise it logs illegal
        // and returns false.
        if (!(0x66.toByte() != receivedCommand.commandID.toByte()
                || Tools.isNullOrEmptyBytes(payload))) {


            var registeredFlag = false

            // The text from HexUtils.bytesToString is parsed with radix 16.
            val num = HexUtils.bytesToString(payload)!!

            // Any result above zero sets registeredFlag; zero leaves it false.
            if (num.toInt(16) > 0) {
                registeredFlag = true
            }

            DebugLog.debug(TAG, "feedback tone received :: $registeredFlag == $payload")


            // The flag is written on every accepted reply, so a zero reply replaces an earlier
            // true.
            device.setIsRegister(registeredFlag)


            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success")
            return true
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false

    }

    companion object {
        private const val TAG = "ReqFeedbackToneCommand"
    }

}
