/*
 * Wraps an acknowledgement notification. Payload byte 0 is compared with 0x2A for isAck and with
 * 0x28 for isNak, and byte 1 is returned raw as the status; its type is 0.
 */
package app.dfu.response

import ble.bytes.HexUtils

class RspNotiAck(receivedPayload: ByteArray?) : BaseRsp(receivedPayload) {
    private var command: Byte = 0
    override val type: Byte
        get() = command

    fun getAckCommand(): Byte? {
        return payload?.getOrNull(0)
    }

    fun getRspStatus(): Byte? {
        return payload?.getOrNull(1)
    }

    fun isAck(): Boolean {
        // A missing byte 0 makes both isAck and isNak false.
        return getAckCommand() != null && getAckCommand() == 0x2A.toByte()
    }

    fun isNak(): Boolean {
        return getAckCommand() != null && getAckCommand() == 0x28.toByte()
    }

    override fun toString(): String {
        return "RspNotiAck[" + "ackCommand[${getAckCommand()?.let { HexUtils.byte2HexStr(byteArrayOf(it)) }}]" + "rspStatus[${getRspStatus()?.let { HexUtils.byte2HexStr(byteArrayOf(it)) }}]" + "]" + super.toString()
    }
}
