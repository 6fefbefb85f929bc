/*
 * Parses a device DFU info payload into a firmware version string and a resume point.
 */
package com.quavorio.task.calvolin.ota

import ble.bytes.HexUtils
import com.quavorio.discover.util.Tools

data class DfuInfo(
    val fwVersion: String,
    val breakPoint: Int
) {
    companion object {
        /**
         * Bytes 0..2 become the version as hex text; bytes 3..6 are turned into hex text and
         * parsed base 16. A payload under seven bytes, or hex that does not parse as an Int,
         * throws NullPointerException.
         */
        fun fromPayload(payload: ByteArray): DfuInfo {
            val fwVersion = Tools.let {
                payload.takeIf { payload.size >= 3 }?.copyOfRange(0, 3)
            }
            val breakPoint = Tools.let {
                payload.takeIf { payload.size >= 7 }?.copyOfRange(3, 7)
            }

            return DfuInfo(
                fwVersion = HexUtils.byte2HexStr(fwVersion!!),
                breakPoint = HexUtils.byte2HexStr(breakPoint!!).toIntOrNull(16)!!
            )
        }
    }
}
