/*
 * Decodes a firmware version string from a read-only payload by treating every byte as one
 * unsigned component and joining the components with dots.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

class V5FirmwareVersion private constructor(
    val version: String,
) : IV5Read {

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.FirmwareVersion

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5FirmwareVersion {
            // The byte order has no effect here, because only single bytes are read.
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            DebugLog.debug("FwDebug", "buffer : $buffer")

            // Each byte is one unsigned version component, joined with dots
            val v5Version = ByteArray(payload.size).also {
                buffer.get(it)
            }.joinToString(".") { byte ->
                (byte.toInt() and 0xff).toString()
            }
            DebugLog.debug("FwDebug", "version : $v5Version")
            return V5FirmwareVersion(v5Version)
        }
    }
}
