/*
 * Packs an RGB light setting into four bytes, a looping flag followed by red, green and blue, and
 * parses the same layout back, returning null for shorter input.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.log.DebugLog

/**
 * RGB 彩灯控制（Looping + 静态颜色）。
 *
 * payload 格式（4 bytes）：
 * ```
 * byte0: looping 状态 (0x00=OFF, 0x01=ON)
 * byte1: R (0~255)
 * byte2: G (0~255)
 * byte3: B (0~255)
 * ```
 */
data class V5RGBColorLooping(
    val looping: LoopingStatus,
    val red: Int,
    val green: Int,
    val blue: Int
) : IV5Write, IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.RGBColorLooping

    /**
     * Each channel is clamped to 0..255 before toByte, so 300 is sent as 0xFF and -5 as 0x00
     * instead of wrapping.
     */
    override fun valuePayload(): ByteArray = byteArrayOf(
        looping.value.toByte(),
        red.coerceIn(0, 255).toByte(),
        green.coerceIn(0, 255).toByte(),
        blue.coerceIn(0, 255).toByte()
    )

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5RGBColorLooping? {
            // Bytes past the fourth are ignored; shorter input is logged and rejected.
            if (payload.size < 4) {
                DebugLog.debug(
                    "V5RGBColorLooping",
                    "parse failed: payload size=${payload.size}, expected 4"
                )
                return null
            }
            // Each byte is masked with 0xFF, so 0xC8 reads as 200, not -56.
            return V5RGBColorLooping(
                looping = LoopingStatus.fromValue(payload[0].toInt() and 0xFF),
                red = payload[1].toInt() and 0xFF,
                green = payload[2].toInt() and 0xFF,
                blue = payload[3].toInt() and 0xFF
            )
        }
    }

    enum class LoopingStatus(val value: Int) {
        OFF(0x00),
        ON(0x01);

        companion object {
            /**
             * Any value other than 1 maps to OFF, so unknown codes never throw.
             */
            fun fromValue(value: Int): LoopingStatus =
                if ((value and 0xFF) == 1) ON else OFF
        }
    }
}
