/*
 * Decodes a little-endian tuning payload into the detected tone, reference and current
 * frequencies, cent offset and signal flag, and grades the offset into a band only when a signal
 * is present.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * @param toneId 音高
 * @param centerFrequency 调音基准频率
 * @param currentFrequency 当前频率
 * @param cent 相对基准频率偏差Cent(半音份音分)
 */
data class V5ChromaticTuningResult(
    val toneId: Int,
    val centerFrequency: Float,
    val cent: Int,
    val currentFrequency: Float,
    val hasSignal: Boolean
) : IV5Payload {
    override val devFeatId = V5DevInfoFeatID.ChromaticTuningResult

    /**音准评价*/
    fun appraise(): Appraise? {
        // Takes the first band whose range holds cent; the bands don't overlap and together cover
        // -50..50, so cent -10 gives ToneUpSlightly, while cent 60 or no signal gives null.
        return if (hasSignal) Appraise.entries.firstOrNull { cent in it.range } else null
    }

    /**音准评价*/
    enum class Appraise(val range: IntRange) {
        Perfect(-3..3),
        ToneUpSlightly(-15 until -3),
        ToneUpSlightly2(-30 until -15),
        ToneUp(-50 until -30),
        ToneDownSlightly(4..15),
        ToneDownSlightly2(16..30),
        ToneDown(31..50)
    }

    companion object {
        const val MIN_CENT = -50
        const val MAX_CENT = 50

        @V5Create
        fun fromPayload(payload: ByteArray): V5ChromaticTuningResult {
            // Reads 11 bytes in fixed order: tone byte, float, signed cent byte, float, flag byte;
            // a shorter payload throws BufferUnderflowException and extra bytes are ignored.
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val toneId = buffer.get().toInt()
            val centerFrequency = buffer.getFloat()
            val cent = buffer.get().toInt()
            val currentFrequency = buffer.getFloat()
            val hasSignal = buffer.get().toInt() == 1
            return V5ChromaticTuningResult(toneId, centerFrequency, cent, currentFrequency, hasSignal)
        }
    }
}
