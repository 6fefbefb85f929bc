/*
 * Mutable record of ten optional light settings, including an active pattern, brightness and two
 * lists of per-pattern entries. Equals, hashCode and toString all cover the same ten fields, so
 * two records with equal values, list contents included, compare equal.
 */
package app.light

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern

/**
 * Each instance gets its own empty lists, so they can be filled in place with the addOrUpdate
 * extensions; brightness alone starts at 0 rather than null.
 */
class StudioLightInfo (
    var enable: Boolean? = null,
    var activePattern: EnumLightPattern? = null,
    val patterns: MutableList<HKPattern>? = arrayListOf(),
    var brightness: Int? = 0,
    var dynamicLevel: Int? = null,
    var lightElement: Int? = null,
    var projection: Boolean? = null,
    var syncingStatus: Int? = null,
    val presetPatterns: MutableList<HKPresetPattern>? = arrayListOf(),
    var core: Boolean? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudioLightInfo) return false

        if (enable != other.enable) return false
        if (activePattern != other.activePattern) return false
        // List equality is by position and element, using HKPattern.equals, so the same entries in
        // another order make the two objects unequal.
        if (patterns != other.patterns) return false
        if (brightness != other.brightness) return false
        if (dynamicLevel != other.dynamicLevel) return false
        if (lightElement != other.lightElement) return false
        if (projection != other.projection) return false
        if (syncingStatus != other.syncingStatus) return false
        if (presetPatterns != other.presetPatterns) return false
        if (core != other.core) return false

        return true
    }

    /**
     * Lists hash by their contents, which keeps hashCode consistent with equals; null fields
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + activePattern.hashCode()
        result = 31 * result + patterns.hashCode()
        result = 31 * result + brightness.hashCode()
        result = 31 * result + dynamicLevel.hashCode()
        result = 31 * result + lightElement.hashCode()
        result = 31 * result + projection.hashCode()
        result = 31 * result + syncingStatus.hashCode()
        result = 31 * result + presetPatterns.hashCode()
        result = 31 * result + core.hashCode()
        return result
    }

    override fun toString(): String {
        return "StudioLightInfo(enable=$enable, " +
                "activePattern=$activePattern, " +
                "patterns=$patterns, " +
                "brightness=$brightness, " +
                "dynamicLevel=$dynamicLevel, " +
                "lightElement=$lightElement, " +
                "projection=$projection, " +
                "syncingStatus=$syncingStatus, " +
                "presetPatterns=$presetPatterns, " +
                "core=$core)"
    }
}
