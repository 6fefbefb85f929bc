/*
 * Holds one audio stream format as channel count, bit resolution and sample rate.
 */
package com.quavorio.libusb

data class UACAudioFormatInfo(
    val channels: Int,
    val bitResolution: Int,
    val sampleRate: Int
)
