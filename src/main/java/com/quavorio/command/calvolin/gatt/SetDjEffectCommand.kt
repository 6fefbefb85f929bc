/*
 * Sends a DJ effect choice for a button as command 83, with the button number and then the effect
 * id as payload bytes, each cut to its low 8 bits. A reply from a V4BTDevice is accepted only when
 * isSuccessResponse holds. Acceptance clears the expected reply ids and returns true.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 设置DJ效果-gatt
 *
 */
class SetDjEffectCommand(buttonNumber: Int, djEffectId: Int) :
    GeneralGattCommand() {

    init {
        commandID = 83.toByte()
        responseCommandIDs.add(0.toByte())
        payload = byteArrayOf(buttonNumber.toByte(), djEffectId.toByte())
        Log.d(
            TAG,
            "SetDjEffectCommand SetDjEffectCommand init content:${dataHexString()}"
        )
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        Log.d(
            TAG,
            "SetDjEffectCommand SetDjEffectCommand onReceive receivedPayload: ${receivedCommand.dataHexString()}"
        )
        return if (receivedCommand.isSuccessResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            true
        } else {
            DebugLog.warn(TAG, "onNotify() >>> illegal")
            false
        }
    }

    companion object {
        private const val TAG = "SetDjEffectCommand"

        fun BleCommand.isSuccessResponse(): Boolean {
            val payload = payload
            // Here commandID and payload belong to the received reply. A reply with id 0 and
            // payload 53 00 in hex passes, while 53 01 fails. The size check keeps a payload
            // shorter than two bytes from throwing on the index reads.
            return commandID == 0.toByte() && payload != null && payload.size >= 2 && 83.toByte() == payload[0] && payload[1] == 0.toByte()
        }
    }

}
