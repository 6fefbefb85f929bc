/*
 * Pairs an optional light pattern with an optional preset color id and red, green and blue values,
 * with value equality over all five fields. The companion extension merges an entry into a list
 * keyed by pattern.
 */
package app.light

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern

class HKPresetPattern(
    val pattern: EnumLightPattern? = null,
    var presetColorId: Int? = null,
    var r: Int? = null,
    var g: Int? = null,
    var b: Int? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HKPresetPattern) return false

        if (pattern != other.pattern) return false
        if (presetColorId != other.presetColorId) return false
        if (r != other.r) return false
        if (g != other.g) return false
        if (b != other.b) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        result = 31 * result + presetColorId.hashCode()
        result = 31 * result + r.hashCode()
        result = 31 * result + g.hashCode()
        result = 31 * result + b.hashCode()
        return result
    }

    override fun toString(): String {
        return "HKPresetPattern(pattern=$pattern, presetColorId=$presetColorId, r=$r, g=$g, b=$b)"
    }

    companion object {
        fun MutableList<HKPresetPattern>.addOrUpdate(hkPresetPattern: HKPresetPattern) {
            // Only the first entry with an equal pattern is updated. For example, with [P(x, id
            // 1)] in the list, adding P(x, id 4) leaves one entry whose id is now 4, while adding
            // P(y, id 2) appends it, giving two entries.
            val existing = find { it.pattern == hkPresetPattern.pattern }
            if (existing != null) {
                existing.presetColorId = hkPresetPattern.presetColorId
                existing.r = hkPresetPattern.r
                existing.g = hkPresetPattern.g
                existing.b = hkPresetPattern.b
            } else {
                add(hkPresetPattern)
            }
        }
    }
}
