/*
 * Builds command 0x13, which switches a setting on or off with the payload 0x00, 0x53, 0x01
 * followed by a flag byte of 1 or 0. onNotify accepts replies only from a V4BTDevice. The reply
 * must also pass the companion matcher's check of commandID 0 with a non-empty payload. It then
 * clears the expected response IDs and hands the reply to
 * CalvoLinGattCommandProcessor.processCommand2, and that pair's first element becomes the result.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetSQBoardcastCommand(private val isOn: Boolean) :
    GeneralGattCommand() {

    init {
        commandID = 0x13.toByte()
        responseCommandIDs.add(0.toByte())

        payload = byteArrayOf(
            0x00,
            0x53,
            0x01, if (isOn) 1.toByte() else 0.toByte()
        )
        Log.d(
            TAG, "init() >>> payload[" + HexUtils.bytesToHexString(
                payload
            ) + "]"
        )
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Notifications from any other device type are rejected before anything is logged or
        // parsed.
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())

        // A reply that fails the matcher returns false and leaves the expected response IDs
        // untouched.
        return if (!SqResponseMatcher.matches(receivedCommand)) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> isOn=$isOn")
            responseCommandIDs.clear()
            receivedCommand.payload
            val pair = CalvoLinGattCommandProcessor.processCommand2(
                device,
                receivedCommand
            )
            // The first element of the pair is cast to Boolean; a null or non-Boolean value makes
            // this cast throw.
            val result = pair.first as Boolean
            DebugLog.debug(TAG, "onNotify() >>> success result=$result")
            result
        }
    }

    companion object SqResponseMatcher {
        const val TAG = "SetSQBoardcastCommand"
        fun matches(pendingCommand: BleCommand): Boolean {
            // A null payload ends the check with false through the elvis operator, so the size
            // test never sees null.
            val notifyPayload: ByteArray = pendingCommand.payload ?: return false
            return pendingCommand.commandID == 0.toByte() && notifyPayload.isNotEmpty()
        }
    }

}
