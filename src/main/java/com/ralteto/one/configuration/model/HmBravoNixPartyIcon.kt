package com.ralteto.one.configuration.model

/**
 * 0x00 -> bravonix
 * 0x01 -> play
 * 0x02 -> horizon
 * 0x03 -> soundStick
 *
 * @property value Int 值
 * @property format String 格式
 */
enum class HmBravoNixPartyIcon(val value: Int, val format: String) {
    Bravonix(0x00, "bravonix"),

    Play(0x01, "play"),

    /** Horizon */
    Horizon(0x02, "horizon"),

    /** SoundStick */
    SoundStick(0x03, "soundStick");

    companion object {}

    /**
     * Replaces the enum default, which would print only the constant name, such as Play.
     */
    override fun toString(): String {
        return "HmBravoNixPartyIcon(value=$value, format='$format')"
    }
}
