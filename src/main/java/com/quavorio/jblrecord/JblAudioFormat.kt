package com.quavorio.jblrecord

/**
 * Audio PCM format enum.
 *
 * @property value Format value
 * @property bitValue Bit per sample
 */
enum class JblAudioFormat(
        val value: Int,
        val bitValue: Int
) {
    /**
     * value is not bits/8: I16 has 1, I24 has 3.
     */
    I16(1, 16),
    I24(3, 24),
    I32(4, 32)
}
