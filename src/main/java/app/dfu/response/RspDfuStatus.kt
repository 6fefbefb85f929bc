/*
 * Decodes the DFU status response of type 0x27 by fixed payload offsets into a status, a transfer
 * offset and an offset status. Every getter returns null when the payload is absent or too short,
 * and then isReady and isError, which BaseRsp.isDfuError relies on, are both false.
 */
package app.dfu.response

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.calvolin.spp.EnumDfuOffsetStatus
import com.quavorio.discover.util.Tools

class RspDfuStatus(receivedPayload: ByteArray?) : BaseRsp(receivedPayload) {
    private val command: Byte = 0x27
    override val type: Byte
        get() = command

    /*
    * DFU Status	8	0
    * DFU Offset	32	1-4
    * DFU Offset status	8	5
    * */

    fun isReady(): Boolean {
        return getDfuStatus() == EnumDfuStatus.READY
    }

    fun isError(): Boolean {
        return getDfuStatus() == EnumDfuStatus.ERROR
    }

    fun getDfuStatus(): EnumDfuStatus? {
        // When this returns null, isReady and isError both compare null against a constant and
        // return false.
        return payload?.getOrNull(0)?.let { dfuStatus ->
            EnumDfuStatus.fromValue(dfuStatus)
        }
    }

    fun getDfuOffset(): UInt? {
        return payload?.let { data ->
            var offsetBytes: ByteArray? = null
            // All four offset bytes must exist; with fewer, offsetBytes stays null and the getter
            // returns null instead of reading a short array.
            data.getOrNull(1)?.let { b1 ->
                data.getOrNull(2)?.let { b2 ->
                    data.getOrNull(3)?.let { b3 ->
                        data.getOrNull(4)?.let { b4 ->
                            offsetBytes = byteArrayOf(b1, b2, b3, b4)
                        }
                    }
                }
            }
            offsetBytes?.let { offsetByte ->
                Tools.readBigEndianUInt(offsetByte).toUInt()
            }
        }
    }


    fun getDfuOffsetStatus(): EnumDfuOffsetStatus? {
        // Byte 5 is read on its own, so the offset status can be present even when the offset
        // bytes before it give a value.
        return payload?.getOrNull(5)?.let { dfuOffsetStatus ->
            EnumDfuOffsetStatus.fromValue(
                dfuOffsetStatus
            )
        }
    }


    override fun toString(): String {
        return "RspDfuStatus[" + "dfuStatus[${getDfuStatus()?.desc}]" + "dfuOffset[${getDfuOffset()}]" + "dfuOffsetStatus[${getDfuOffsetStatus()?.desc}]" + "]" + super.toString()
    }
}
