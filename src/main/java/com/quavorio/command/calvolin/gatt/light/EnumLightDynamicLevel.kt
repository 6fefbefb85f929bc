package com.quavorio.command.calvolin.gatt.light

/**
 * Represents the dynamic level of light patterns.
 * Defines three intensity levels; unknown lookups fall back to [Low].
 *
 * @property level Integer value representing the dynamic level (1-3)
 * @property desc Human-readable description of the level
 */
enum class EnumLightDynamicLevel(val level: Int, val desc: String) {
    Low(0x01, "Low"),     // Low dynamic intensity
    Mid(0x02, "Mid"),     // Medium dynamic intensity
    High(0x03, "High");   // High dynamic intensity

    /**
     * Both lookups fall back to Low instead of returning null, so an unrecognised level or
     * description reads as Low. Description matching is exact and case-sensitive.
     */
    companion object {
        @JvmStatic
        fun getByDesc(desc: String) = entries.find { it.desc == desc } ?: Low

        @JvmStatic
        fun getByLevel(level: Int) = entries.find { it.level == level } ?: Low
    }
}
