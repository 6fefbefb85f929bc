/*
 * Pairs a custom band type with a level as an immutable value whose equality and hash use both
 * fields.
 */
package app.eq.model

import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel

/**
 * 对应 EQ 参数中的 CustomBandC1[n]
 */
class CustomBand2(
    val band: EnumCustomEQBandType,
    val level: EnumCustomEQLevel,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomBand2) return false

        if (band != other.band) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        var result = band.hashCode()
        result = 31 * result + level.hashCode()
        return result
    }

    override fun toString(): String {
        // The level prints as its gain property rather than its enum name, and the bracketed parts
        // have no separator between them.
        return "band[${band.name}]" + "level[${level.gain}]"
    }
}
