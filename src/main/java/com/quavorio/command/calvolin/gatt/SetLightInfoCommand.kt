/*
 * Sends light settings under command ID 51, packing an optional primary and an optional secondary
 * section into one payload. It accepts only a generic ack with ID 0 that echoes 51 with status 0.
 * SetLightColorCommand and SetLightElementCommand call this onNotify through super and update
 * devicemisc only when it returns true. So this match decides whether their local light state
 * changes.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand

@Suppress("RedundantLambdaArrow")
open class SetLightInfoCommand(primaryPayload: ByteArray?, secondaryPayload: ByteArray? = null)
    : GeneralGattCommand() {

    init {
        commandID = 51.toByte()
        responseCommandIDs.add(0.toByte())
        payload = assemblePayload(primaryPayload, secondaryPayload)
        DebugLog2.info(TAG) { "payload[${HexUtils.toHexString(super.payload)}]" }
    }

    // Each non-empty section is prefixed with its mode byte: 0 for primary, 1 for secondary.
    private fun assemblePayload(primary: ByteArray?, secondary: ByteArray?): ByteArray? {
        // Example: primary [5] and secondary [7, 8] give [0, 5, 1, 7, 8], and secondary alone
        // gives [1, 7, 8].
        var result = byteArrayOf()
        var hasResult = false

        if (primary != null && primary.isNotEmpty()) {
            result = Tools.appendByte(result, 0.toByte())
            result = Tools.concatBytes(result, primary)
            hasResult = true
        }

        if (secondary != null && secondary.isNotEmpty()) {
            result = Tools.appendByte(result, 1.toByte())
            result = Tools.concatBytes(result, secondary)
            hasResult = true
        }

        if (hasResult) {
            return result
        }
        // When both sections are null or empty the payload is null rather than an empty array.
        return null
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // A reply for any other device type is rejected before its payload is inspected.
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }
        if (receivedCommand.matches()) {
            DebugLog2.debug(TAG) { "onNotify() >>> success" }
            responseCommandIDs.clear()
            return true
        } else {
            DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
            return false
        }
    }

    companion object {
        private const val TAG = "SetLightInfoCommand"

        // Accepts a generic ack (ID 0) echoing this command with status 0.
        fun BleCommand.matches(): Boolean {
            val payload = this.payload
            return commandID.toByte() == 0.toByte()
                    && payload != null && payload.size >= 2
                    && payload[0] == 51.toByte() && payload[1] == 0.toByte()
        }
    }
}
