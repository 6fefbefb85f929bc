package com.quavorio.jblrecord

/**
 * Channel count enum.
 */
public enum class JblChannelCount(
        val value: Int
) {
    /** Unspecified */
    Unspecified(0),

    /** Mono */
    Mono(1),

    /** Stereo */
    Stereo(2),

    /** 4 channels */
    Channel4(4)
}
