/*
 * Holds one custom equalizer band and its gain, with value equality over both fields. The gain is
 * compared through compareTo, and hashCode matches equals on the same two fields.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType

class CustomEqBand2(
    val band: EnumCustomEQBandType,
    val gain: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEqBand2) return false

        if (band != other.band) return false
        if (gain.compareTo(other.gain) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = band.hashCode()
        result = 31 * result + gain.hashCode()
        return result
    }

    override fun toString(): String {
        return "band[${band.name}]level[$gain]"
    }
}
