/*
 * Decodes firmware-update status replies in which byte 0 is always a status code mapped to
 * EnumDfuStatus. fromPayload3 reads a 4-byte package index at bytes 1 to 4 and an optional offset
 * status at byte 5. The nested fromPayload4 lets the status choose between reading an offset break
 * point and reading a 1-byte package index. Both methods log the decoded fields with the payload
 * hex before returning.
 */
package com.quavorio.task.portable.ota

import ble.bytes.HexUtils
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.calvolin.gatt.ota.EnumDfuOffsetStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

data class PortableDfuStatus(
    val dfuStatus: EnumDfuStatus, val pkgIndex: Int, val dfuOffsetStatus: EnumDfuOffsetStatus?
) {

    /**
     * True only for EnumDfuStatus.ERROR; every other status, READY included, counts as no error.
     */
    fun isError(): Boolean {
        return EnumDfuStatus.ERROR == dfuStatus
    }

    /**
     * The status decides which field is filled: offsetBreakPoint only for READY, pkgIndex only
     * otherwise, with the other left at 0.
     */
    data class PortableDfuDataSetStatus(
        val dfuStatus: EnumDfuStatus, val pkgIndex: Int, val offsetBreakPoint: Long
    ) {
        companion object {

            // A READY status carries a 4-byte offset break point, any other status a 1-byte package index.
            fun fromPayload4(payload: ByteArray): PortableDfuDataSetStatus {
                // An empty payload throws at the !! rather than giving a default status.
                val status = payload.getOrNull(0)?.let { EnumDfuStatus.fromValue(it) }!!
                var offsetBreakPoint = 0L
                var pkgIndex = 0
                if (status == EnumDfuStatus.READY) {
                    val bytes = ByteArray(4)
                    // A READY payload needs at least five bytes, or this copy throws
                    // IndexOutOfBoundsException.
                    System.arraycopy(payload, 1, bytes, 0, 4)
                    // The four bytes become a hex string parsed base 16 into a Long, which is wide
                    // enough for any 32-bit value.
                    offsetBreakPoint = HexUtils.bytesToHex(bytes, true)!!.toLong(16)
                } else {
                    // A payload holding only the status byte leaves pkgIndex at 0.
                    if (payload.size >= 2) {
                        val bytes = ByteArray(1)
                        System.arraycopy(payload, 1, bytes, 0, 1)
                        pkgIndex = Tools.clampToMaxInt(Tools.readBigEndianUInt(bytes))
                    }
                }
                val hexString = HexUtils.toHexString(payload)
                DebugLog.debug(
                    "PortableBaseOtaTask",
                    "fromPayload() >>> dfuStatus[$status] pkgIndex[$pkgIndex] offsetBreakPoint[$offsetBreakPoint] dfuOffsetStatus[0] payload:${hexString}"
                )
                return PortableDfuDataSetStatus(status, pkgIndex, offsetBreakPoint)
            }
        }
    }


    companion object {
        fun fromPayload3(payload: ByteArray): PortableDfuStatus {
            val status = payload.getOrNull(0)?.let { EnumDfuStatus.fromValue(it) }!!
            // The index needs all of bytes 1 to 4: a 4-byte payload gives 0, while a 5-byte one
            // reads the index.
            val pkgIndex = if (payload.size >= 5) {
                val bytes1 = ByteArray(4)
                System.arraycopy(payload, 1, bytes1, 0, 4)
                Tools.clampToMaxInt(Tools.readBigEndianUInt(bytes1))
            } else {
                0
            }
            // Byte 5 is optional; without it dfuOffsetStatus is null.
            val dfuOffsetStatus = if (payload.size >= 6) {
                val bytes2 = ByteArray(1)
                System.arraycopy(payload, 5, bytes2, 0, 1)
                bytes2.getOrNull(0)?.let { EnumDfuOffsetStatus.findByValue(it) }
            } else {
                null
            }
            val hexString = HexUtils.toHexString(payload)
            DebugLog.debug(
                "PortableOtaStatus",
                "fromPayload() >>> dfuStatus[$status] pkgIndex[$pkgIndex] dfuOffsetStatus[$dfuOffsetStatus] payload:${hexString}"
            )
            return PortableDfuStatus(status, pkgIndex, dfuOffsetStatus)
        }
    }
}
