/*
 * Writes the looper signal report interval as two little-endian bytes and reads it back as an
 * unsigned value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2bytes:interval}
 * How often the device reports the looper music signal, an unsigned 16-bit little-endian value.
 */
data class V5LooperMusicSignalReportIntervalFeature(
    val interval: Int,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.LooperMusicSignalReportIntervalFeature

    /**
     * Only the low 16 bits are kept: 65536 is sent as 0, and 70000 as 4464.
     */
    override fun valuePayload(): ByteArray =
        ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(interval.toShort()).array()

    companion object {
        // The short is read signed and then widened through UShort, so bytes FF FF give 65535, not
        // -1; fewer than two bytes throw.
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperMusicSignalReportIntervalFeature =
            V5LooperMusicSignalReportIntervalFeature(
                ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt()
            )
    }
}
