package com.quavorio.command.partylight

import java.nio.ByteBuffer

/**
 * The party light's light info: ReqSetLightInfo writes it, the 0x32 reply of ReqLightInfo carries
 * it, with the types that ReqSetLightInfo writes. The stage number is type 0x48, as the party
 * speakers' light info gives it (SetStageNumberCommand); no back-light type is read.
 */
data class PLLightInfo(
    val pattern: Pattern? = null,
    val color: Int? = null,
    val patternLooping: PatternLooping? = null,
    val brightness: Int? = null,
    val speed: Int? = null,
    val hexValue: String? = null,
    val soundDetection: Switch? = null,
    val backLightSwitch: Switch? = null,
    val stageNumber: Int? = null,
) {
    /** The party light's patterns: none, so a lookup finds nothing. */
    enum class Pattern(val id: Byte, val alis: String) {
        ;
    }

    /** Type 0x36 as the party speakers' EnumPatternLoop: 0 loops, 1 applies a new color. */
    enum class PatternLooping(val id: Byte) {
        COLOR_LOOP(0x00),
        STATIC_COLOR(0x01),
        ;
    }

    companion object {
        fun fromPayload(bytes: ByteArray?): PLLightInfo? {
            try {
                var result = PLLightInfo()
                // Null bytes throw here; the catch turns that into a null result.
                val buffer = ByteBuffer.wrap(bytes!!)
                // skip the leading byte
                buffer.get()
                // Each entry is type, length, value. Unknown types are skipped by their length.
                while (buffer.hasRemaining()) {
                    val type = buffer.get()
                    val valueLen = buffer.get()
                    val value = ByteArray(valueLen.toInt())
                    buffer.get(value)
                    when (type) {
                        0x31.toByte() -> result = result.copy(pattern = Pattern.entries.firstOrNull { it.id == value.first() })
                        0x32.toByte() -> result = result.copy(
                            color = ((value[0].toInt() and 0xff) shl 16) or ((value[1].toInt() and 0xff) shl 8) or (value[2].toInt() and 0xff)
                        )
                        0x36.toByte() -> result = result.copy(patternLooping = PatternLooping.entries.firstOrNull { it.id == value.first() })
                        0x45.toByte() -> result = result.copy(brightness = value.first().toInt() and 0xff)
                        0x46.toByte() -> result = result.copy(speed = value.first().toInt() and 0xff)
                        0x47.toByte() -> result = result.copy(hexValue = value.joinToString("") { "%02X".format(it) })
                        // Signed, so 0xFF reads as -1.
                        0x48.toByte() -> result = result.copy(stageNumber = value.first().toInt())
                        0x49.toByte() -> result = result.copy(soundDetection = Switch.entries.firstOrNull { it.id == value.first() })
                    }
                }
                return result
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            }
        }
    }
}
