/*
 * Encodes a list of custom light patterns as the payload of GATT command 53 and accepts a reply
 * with command ID 0 whose payload starts with 53 and 0. The constructor fills in the command ID,
 * the expected response ID and the payload, and onNotify checks each notification against that
 * reply format.
 */
package com.quavorio.webview.repository

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetLightShuffleCommand(
    val lightPatternList: List<CustomLightPattern>
) : GeneralGattCommand() {

    companion object {
        private const val TAG = "SetLightShuffleCommand"

        /**
         * True only for command ID 0 with a payload of at least two bytes that begins with 53
         * followed by 0.
         */
        fun BleCommand.isShuffleResponse(): Boolean {
            val payload = this.payload
            return commandID == 0.toByte() &&
                payload?.size != null &&
                payload.size >= 2 &&
                payload[0] == 53.toByte() &&
                payload[1] == 0.toByte()
        }
    }

    /**
     * Runs at construction, so the payload is fixed by the list passed in; an empty list leaves
     * the payload null.
     */
    init {
        // 设置commandID
        commandID = 53

        // 设置对应的responseCommandIDs
        responseCommandIDs.add(0)

        // 设置payload
        payload = buildCustomShuffleCommand(lightPatternList)
        DebugLog2.info(TAG) {
            "payload[${HexUtils.toHexString(payload)}]"
        }
    }

    /**
     * Only V4BTDevice notifications are checked; on a matching reply the expected response IDs are
     * cleared and true is returned.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {

        if (device !is V4BTDevice) {
            return false
        }

        DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }

        if (!receivedCommand.isShuffleResponse()) {
            DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
            return false
        }

        DebugLog2.debug(TAG) { "onNotify() >>> success" }
        responseCommandIDs.clear()
        return true
    }

    private fun buildCustomShuffleCommand(lightPatternList: List<CustomLightPattern>): ByteArray? {
        if (lightPatternList.isEmpty()) {
            return null
        }

        // Five bytes per pattern: element id, motion, red, green, blue; five patterns give 25
        // bytes, and toByte keeps only the low 8 bits of each value.
        val payload = ByteArray(lightPatternList.size * 5)
        var index = 0
        lightPatternList.forEach { pattern ->
            payload[index] = pattern.lightElements.id.toByte()
            payload[index + 1] = pattern.motionValue.toByte()
            payload[index + 2] = pattern.color.red.toByte()
            payload[index + 3] = pattern.color.green.toByte()
            payload[index + 4] = pattern.color.blue.toByte()
            index += 5
        }
        return payload
    }
}
