/*
 * Holds an optional light pattern with an optional level and red, green and blue values, compared
 * by value across all five fields. Its companion extension keeps a mutable list to one entry per
 * pattern by copying new values into a matching entry.
 */
package app.light

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern

class HKPattern(
    val pattern: EnumLightPattern? = null,
    var level: Int? = null,
    var r: Int? = null,
    var g: Int? = null,
    var b: Int? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HKPattern) return false

        if (pattern != other.pattern) return false
        if (level != other.level) return false
        if (r != other.r) return false
        if (g != other.g) return false
        if (b != other.b) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to zero via Kotlin's nullable hashCode, which matches equals, where two
        // nulls compare equal.
        var result = pattern.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + r.hashCode()
        result = 31 * result + g.hashCode()
        result = 31 * result + b.hashCode()
        return result
    }

    override fun toString(): String {
        return "HKPattern(pattern=$pattern, level=$level, r=$r, g=$g, b=$b)"
    }

    companion object {
        fun MutableList<HKPattern>.addOrUpdate(hkPattern: HKPattern) {
            // Matches on pattern only, with null matching null; on a match the existing object is
            // kept and the argument itself is never added.
            val existing = find { it.pattern == hkPattern.pattern }
            if (existing != null) {
                existing.level = hkPattern.level
                existing.r = hkPattern.r
                existing.g = hkPattern.g
                existing.b = hkPattern.b
            } else {
                add(hkPattern)
            }
        }
    }
}
