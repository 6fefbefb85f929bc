/*
 * Base of the received responses: it reads the payload length from byte 2 of the full frame and
 * copies that many bytes, starting at byte 3, into payload. Subclasses read their fields from
 * payload by fixed offsets, and payload is null when the frame is null, too short, or gives an
 * unusable length.
 */
package app.dfu.response

import ble.bytes.HexUtils
import protocol.packet.Packet

abstract class BaseRsp(fullBytes: ByteArray?) : Packet() {
    /** 数据域的长度 */
    private val payloadLength: Int? = fullBytes?.getOrNull(2)?.toInt()

    /** 接收到的数据域（已剔除数据头、数据尾和校验值） */
    val payload: ByteArray? = fullBytes?.let { fullData ->
        payloadLength?.let { _payloadLen ->
            // The payload follows the 3-byte header and has to fit into the received bytes
            val payloadEnd = _payloadLen + 3
            // Byte 2 is read as a signed byte, so a value above 127 turns negative and is
            // rejected. For example, length 5 in a 10-byte frame gives an end of 8, which fits,
            // while length 0 gives 3 and yields null.
            if (payloadEnd >= 0 && payloadEnd > 3 && payloadEnd <= fullData.size) {
                ByteArray(_payloadLen).apply {
                    System.arraycopy(
                        fullData,
                        3,
                        this,
                        0,
                        _payloadLen
                    )
                }
            } else null
        }
    }

    companion object {
        /**
         * True only for an RspDfuStatus whose status maps to ERROR; every other response type
         * reports false.
         */
        fun BaseRsp.isDfuError(): Boolean {
            return this is RspDfuStatus && this.isError()
        }
    }

    override fun toString(): String {
        return "BaseRsp[" + "identifier[${HexUtils.byte2HexStr(byteArrayOf(marker))}]" + "command[${HexUtils.byte2HexStr(byteArrayOf(type))}]" + "payloadLen[$payloadLength]" + "receivedPayload[${payload?.let { HexUtils.byte2HexStr(it) }}]" + "]" + super.toString()
    }
}
