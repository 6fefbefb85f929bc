/*
 * Sends command 0xA5 and waits up to six seconds for a reply. The companion's extension accepts as
 * that reply only a command 0x00 whose payload echoes 0xA5 followed by 0x00.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class FactoryResetCommand : GeneralGattCommand() {
    companion object {
        private const val TAG = "FactoryResetCommand"

        /**
         * The payload needs at least two bytes; a null or one-byte payload fails the check instead
         * of indexing out of range.
         */
        fun BleCommand.isValidResponse(): Boolean {
            val payload = this.payload
            return this.commandID == 0x00.toByte() && payload != null && payload.size >= 2 && payload[0] == 0xA5.toByte() && payload[1] == 0x00.toByte()
        }
    }

    init {
        commandID = 0xA5.toByte()
        responseCommandIDs.add(0x00.toByte())
    }

    /**
     * 默认应该根据产品的蓝牙传输速度来进行配置，此处只是建议值。
     */
    override val requestTimeoutMills: Long
        get() = 6000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        val response = receivedCommand.isValidResponse()
        return if (response) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            // Once the valid reply arrives, the expected reply IDs are cleared, which leaves none
            // registered for later notifications.
            responseCommandIDs.clear()
            true
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        }
    }
}
