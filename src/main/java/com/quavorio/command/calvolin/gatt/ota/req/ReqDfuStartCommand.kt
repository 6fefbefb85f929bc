/*
 * Encodes the start-update request, ID 0x25, as CRC-32, total size, version and BP type, plus an
 * optional file-type byte, and allows 20 s for a 0x27 status reply. The payload is built once in
 * init, so the constructor values are fixed at creation. Only a READY status in the first reply
 * byte completes the command.
 */
package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand

/*
START Update
    req:
        command id:0x25
        payload:12 or 13
        1.CRC-32(4 bytes)
        2.Total Size (4 bytes)
        3.Version (3 bytes)
        4.BP Type (1 byte)
        5.file type (1 byte)(option)

    response:
        command id:0x27
        payload:
        1. DFU status(1byte), READY means ok
 */

class ReqDfuStartCommand(
    private val dfuCrc: Int,
    private val dfuSize: Int,
    private val dfuVersion: String,
    private val bpType: EnumBtType,        //BP TYPE
    private val softwareType: EnumSoftwareType? = null        //file TYPE
) : GeneralGattCommand() {
    /**
     * 12 bytes for the fixed fields, or 13 when a software type is given. This property is
     * declared above the init block, so it is already set when buildPayload sizes its array.
     */
    private val length = 12 + (if (softwareType == null) 0 else 1)

    init {
        commandID = 0x25.toByte()
        responseCommandIDs.add(0x27.toByte())
        payload = buildPayload()
    }

    private fun buildPayload(): ByteArray {
        val data = ByteArray(length)
        var pos = 0
        // Each copy returns the next write position: the 4-byte CRC and then the 4-byte size, both
        // big-endian, leave the version to start at offset 8.
        pos = Tools.copyBytes(Tools.intToBigEndianBytes4(dfuCrc), data, pos, 4)
        pos = Tools.copyBytes(Tools.intToBigEndianBytes4(dfuSize), data, pos, 4)
        pos = Tools.copyBytes(Tools.parseByteList(dfuVersion), data, pos, 3)
        pos = Tools.writeByte(bpType.value, data, pos, 1)
        // pos is 12 after the BP type byte, so it is below length only when a software type was
        // supplied, which is then written at offset 12.
        if (pos < length)
            softwareType?.run { Tools.writeByte(value, data, pos, 1) }
        return data
    }

    override val requestTimeoutMills: Long
        get() = 20 * 1000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (receivedCommand.commandID == 0x27.toByte()) {
            // first payload byte is the DFU status
            val status = receivedCommand.payload
                ?.let { if (1 > it.size) null else it.copyOfRange(0, 1) }
                ?.getOrNull(0)
            // A missing or empty payload gives a null status. Any status other than READY returns
            // false and keeps 0x27 awaited.
            if (EnumDfuStatus.READY == EnumDfuStatus.fromValue(status)) {
                // Only 0x27 is removed here, not the whole list.
                responseCommandIDs.remove(0x27.toByte())
                return true
            }
        }
        return false
    }
}
