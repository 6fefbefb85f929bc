/*
 * Starts a firmware update by sending command 0x25 with a 12-byte header describing the image,
 * then waits for a 0x27 notification. The reply counts only when it comes from a
 * PartyLightBTDevice and its first payload byte maps to READY. After that, 0x27 is removed from
 * the expected responses. The timeout is 20000 ms.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand

class ReqDfuStartCommand(
    private val dfuCrc: Int,
    private val dfuSize: Int,
    private val dfuVersion: String,
    private val bpType: Byte
) : GeneralGattCommand() {

    companion object {
        /**
         * Sum of the field lengths passed below: 4 + 4 + 3 + 1.
         */
        private const val PAYLOAD_LEN = 12
    }

    init {
        this.commandID = 0x25.toByte()
        this.responseCommandIDs.add(0x27.toByte())
        this.payload = buildPayload()
    }

    /**
     * Writes the CRC, then the size, each as four big-endian bytes, then three version bytes and
     * one bpType byte. offset carries the position returned by each copy into the next one.
     */
    private fun buildPayload(): ByteArray {
        val result = ByteArray(PAYLOAD_LEN)
        var offset = 0
        offset =
            Tools.copyBytes(Tools.intToBigEndianBytes4(dfuCrc), result, offset, 4)
        offset =
            Tools.copyBytes(Tools.intToBigEndianBytes4(dfuSize), result, offset, 4)
        offset = Tools.copyBytes(Tools.parseByteList(dfuVersion), result, offset, 3)
        Tools.writeByte(bpType, result, offset, 1)
        return result
    }

    override fun onNotify(device: BaseBTDevice<*,*>, receivedCommand: BleCommand): Boolean {
        return if (device is PartyLightBTDevice && receivedCommand.commandID == 0x27.toByte()) {
            // first payload byte, or null when the payload is missing or empty
            val payloadValue = receivedCommand.payload
                ?.let { if (1 > it.size) null else it.copyOfRange(0, 1) }
                ?.getOrNull(0)
            if (EnumDfuStatus.READY == EnumDfuStatus.fromValue(payloadValue)) {
                this.responseCommandIDs.remove(0x27)
                true
            } else false
        } else false
    }

    override val requestTimeoutMills: Long
        get() = 20000
}
