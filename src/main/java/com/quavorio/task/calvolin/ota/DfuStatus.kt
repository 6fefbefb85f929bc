/*
 * Decodes a device DFU status payload into a status code, package index and optional offset
 * status, and logs each decoded result. isError and isReady test only the status code.
 */
package com.quavorio.task.calvolin.ota

import ble.bytes.HexUtils
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.calvolin.gatt.ota.EnumDfuOffsetStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2

data class DfuStatus(
    val dfuStatus: EnumDfuStatus,
    val pkgIndex: Int,
    val dfuOffsetStatus: EnumDfuOffsetStatus?
){
    fun isError() = EnumDfuStatus.ERROR == dfuStatus
    fun isReady() = EnumDfuStatus.READY == dfuStatus

    companion object {
        /**
         * Byte 0 is required: an empty payload, or a code that EnumDfuStatus.fromValue turns into
         * null, throws NullPointerException. Bytes 1..4 give the package index, which is 0 when
         * the payload has fewer than five bytes. Byte 5 gives the offset status.
         */
        fun fromPayload(payload: ByteArray): DfuStatus {
            val dfuStatus = Tools.let {
                payload.takeIf { payload.size >= 1 }?.copyOfRange(0, 1)
            }
            val pkgIndex = Tools.let {
                payload.takeIf { payload.size >= 5 }?.copyOfRange(1, 5)
            }
            val dfuOffsetStatus = Tools.let {
                payload.takeIf { payload.size >= 6 }?.copyOfRange(5, 6)
            }
            return DfuStatus(
                dfuStatus = dfuStatus?.getOrNull(0)?.let {
                    EnumDfuStatus.fromValue(it)
                }!!,
                pkgIndex = pkgIndex?.let {
                    Tools.clampToMaxInt(Tools.readBigEndianUInt(it))
                }?: 0,
                dfuOffsetStatus = dfuOffsetStatus?.getOrNull(0)?.let {
                    EnumDfuOffsetStatus.findByValue(it)
                }
            ).also {
                DebugLog2.debug(
                    "CalvoLinGATTOtaTask"
                ) {
                    "fromPayload() >>> dfuStatus[${it.dfuStatus}] pkgIndex[${it.pkgIndex}] dfuOffsetStatus[${it.dfuOffsetStatus}] payload:${HexUtils.byte2HexStr(payload)}"
                }
            }
        }
    }
}
