/*
 * Decodes the DFU info response of type 0x24, whose payload carries a three-byte firmware version
 * followed by a four-byte breakpoint. Each getter reads the payload that BaseRsp already extracted
 * and returns null when it is missing or too short, which toString shows as null.
 */
package app.dfu.response

import ble.bytes.HexUtils

class RspDfuInfo(payload: ByteArray?) : BaseRsp(payload) {
    private val command = 0x24.toByte()
    override val type: Byte
        get() = command

    /** FW version, read from payload bytes 0-2 as hex. */
    fun getFwVersion(): String? {
        return payload?.let {
            var fwVersion: String? = null
            // The nested getOrNull lookups leave fwVersion null unless all three bytes exist, so a
            // short payload gives null instead of a partial version.
            it.getOrNull(0)?.let { version1 ->
                it.getOrNull(1)?.let { version2 ->
                    it.getOrNull(2)?.let { version3 ->
                        val bytes = byteArrayOf(
                            version1,
                            version2,
                            version3
                        )
                        fwVersion = HexUtils.byte2HexStr(bytes)
                    }
                }
            }
            fwVersion
        }
    }

    /** DFU breakpoint, read from payload bytes 3-6. */
    fun getBreakPoint(): Int? {
        return payload?.let {
            var breakPoint: String? = null
            it.getOrNull(3)?.let { bf1 ->
                it.getOrNull(4)?.let { bf2 ->
                    it.getOrNull(5)?.let { bf3 ->
                        it.getOrNull(6)?.let { bf4 ->
                            breakPoint = HexUtils.byte2HexStr(byteArrayOf(bf1, bf2, bf3, bf4))
                        }
                    }
                }
            }
            // Bytes 3 to 6 are turned into hex text and parsed in base 16, so a missing byte or
            // text that does not fit an Int gives null.
            breakPoint?.toIntOrNull(16)
        }
    }

    override fun toString(): String {
        return "RspDfuInfo[fwVersion[${getFwVersion()}]breakPoint[${getBreakPoint()}]]" + super.toString()
    }
}
