/*
 * Decodes a tuner reading from a little-endian payload and grades it. fromPayload reads a 10-byte
 * layout (float frequency, mode byte, float result, signal byte), and appraise maps the result
 * onto a band, or gives null when there is no signal.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5TunerResult(
    val frequency: Float,
    val tunerMode: V5TunerMode.Mode,
    val result: Float,
    val hasSignal: Boolean
) : IV5Payload {
    companion object {
        const val MAX_RESULT = 150f
        const val MIN_RESULT = -150f

        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerResult {
            val byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val frequency = byteBuffer.float
            val tunerModeByte = byteBuffer.get()
            val result = byteBuffer.float
            val signalByte = byteBuffer.get()
            // Throws NullPointerException when the mode byte matches no Mode entry.
            val tunerMode = V5TunerMode.Mode.entries.firstOrNull { it.value == tunerModeByte }!!
            val hasSignal = signalByte.toInt() == 1
            return V5TunerResult(frequency, tunerMode, result, hasSignal)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.TunerResult

    fun appraise(): Appraise? {
        if (!hasSignal) return null
        // toInt truncates toward zero, so 3.9 gives 3 and -3.5 gives -3, both Perfect. Values
        // outside -150..150 match no band and give null.
        return Appraise.entries.firstOrNull { result.toInt() in it.range }
    }

    enum class Appraise(val range: IntRange) {
        Perfect(-3..3),
        ToneUpSlightly(-30 until -3),
        ToneUpSlightly2(-130 until -30),
        ToneUp(-150 until -130),
        ToneDownSlightly(4..30),
        ToneDownSlightly2(31..130),
        ToneDown(131..150)
    }


}
