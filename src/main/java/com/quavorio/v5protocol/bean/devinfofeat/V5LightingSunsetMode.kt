package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The sunset mode; five bytes: the status, then the seconds left and the whole duration in
 * seconds, two bytes each, little-endian (fields in constructor order).
 */
data class V5LightingSunsetMode(
    val status: Status,
    val countdownSeconds: Int?,
    val durationSeconds: Int?,
) : IV5WriteRead {

    /** The codes number the states from 0 in the order the code lists them. */
    enum class Status(val value: Byte) {
        OFF(0x00),
        ON(0x01),
        UNKNOWN(0xFF.toByte()),
    }

    override val devFeatId = V5DevInfoFeatID.LightingSunsetMode

    override fun valuePayload(): ByteArray = ByteBuffer.allocate(devFeatId.valueSize).order(ByteOrder.LITTLE_ENDIAN)
        .put(status.value)
        .putShort((countdownSeconds ?: 0).toShort())
        .putShort((durationSeconds ?: 0).toShort())
        .array()

    companion object {
        val ON = Status.ON
        val OFF = Status.OFF
        val UNKNOWN = Status.UNKNOWN

        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingSunsetMode {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val code = buffer.get()
            val status = Status.entries.firstOrNull { it.value == code } ?: Status.UNKNOWN
            val countdown = if (buffer.remaining() >= 2) buffer.short.toInt() and 0xFFFF else null
            val duration = if (buffer.remaining() >= 2) buffer.short.toInt() and 0xFFFF else null
            return V5LightingSunsetMode(status, countdown, duration)
        }
    }
}
