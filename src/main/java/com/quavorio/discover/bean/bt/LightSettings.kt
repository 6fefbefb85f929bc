/*
 * Holds a device's light state: main switch, pattern, loop mode, colour and supported patterns,
 * plus mutable per-element switch states and a list of inactive patterns. updateElement2 logs the
 * element code in hex, then stores its switch in elementsSwitch. Equality and hash cover only the
 * five constructor properties, so two settings whose element maps or inactive lists differ still
 * compare equal.
 */
package com.quavorio.discover.bean.bt

import app.light.RgbColor
import ble.bytes.HexUtils
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.command.calvolin.gatt.light.EnumPatternLoop
import com.quavorio.log.DebugLog

class LightSettings(
    var mainSwitch: EnumLightSwitch? = null,
    var pattern: EnumLightPattern? = null,
    var loopingPattern: EnumPatternLoop? = null,
    var color: RgbColor? = null,
    var supportLightPatterns: List<EnumLightPattern>? = null
) {
    /** Whether the page greys out the colours: the light reply gives no such flag. */
    fun isDisableColor(): Boolean = false

    companion object {
        /**
         * Formats one map entry as its key byte in hex and the switch description, each in
         * brackets, followed by a comma.
         */
        private fun formatElementEntry(it: Map.Entry<Byte, EnumLightSwitch>): CharSequence {
            return "[${HexUtils.bytesToHex(byteArrayOf(it.key))}][${it.value.desc}],"
        }
    }

    val elementsSwitch: MutableMap<Byte, EnumLightSwitch> = mutableMapOf<Byte, EnumLightSwitch>()

    val inActivePatterns = mutableListOf<EnumLightPattern>()

    /**
     * With no loop mode set this reports true; otherwise only LOOPING counts as looping.
     */
    val isLooping: Boolean
        get() = loopingPattern?.let { EnumPatternLoop.LOOPING == it } ?: true

    fun updateElement2(logTag: String,element: Byte, switch: EnumLightSwitch) {
        DebugLog.debug(
            logTag,
            "updateElement() >>> element[${HexUtils.bytesToHex(byteArrayOf(element))}] on[${switch.desc}]"
        )
        // A repeated element code replaces the earlier switch, so the map keeps one state per
        // element.
        elementsSwitch[element] = switch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LightSettings) return false

        if (mainSwitch != other.mainSwitch) return false
        if (pattern != other.pattern) return false
        if (loopingPattern != other.loopingPattern) return false
        if (color != other.color) return false
        if (supportLightPatterns != other.supportLightPatterns) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mainSwitch?.hashCode() ?: 0
        result = 31 * result + (pattern?.hashCode() ?: 0)
        result = 31 * result + (loopingPattern?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (supportLightPatterns?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Each field goes on its own line; nullable fields print as null when unset, and element
        // entries use formatElementEntry.
        return "mainSwitch[$mainSwitch]\n" +
                "pattern[$pattern]\n" +
                "loopingPattern[$loopingPattern]\n" +
                "color[$color]\n" +
                "elementsSwitch[${elementsSwitch.entries.joinToString { formatElementEntry(it) }}\n" +
                "inActivePatterns[${inActivePatterns.joinToString { "[${it.patternName}]," }}]\n" +
                "supportLightPatterns[${supportLightPatterns?.joinToString { "[${it.patternName}]" }}]"
    }
}
