/*
 * Holds one preset equalizer band: band type, frequency, gain and q, with value equality over all
 * four.
 */
package app.eq

import com.ralteto.one.configuration.model.EnumPresetEQBandType

class PresetEqBand2(
    val band: EnumPresetEQBandType,
    val frequency: Float,
    val gain: Float,
    val q: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PresetEqBand2) return false

        if (band != other.band) return false
        // The float fields are compared through compareTo, one by one in declaration order.
        if (frequency.compareTo(other.frequency) != 0) return false
        if (gain.compareTo(other.gain) != 0) return false
        if (q.compareTo(other.q) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = band.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + gain.hashCode()
        result = 31 * result + q.hashCode()
        return result
    }

    /**
     * Fields are printed back to back with no separator. Frequency 1000, gain -3 and q 0.7 print
     * frequency[1000.0]gain[-3.0]q[0.7] after the band part.
     */
    override fun toString(): String {
        return "band[${band.name}]" +
                "frequency[${frequency}]" +
                "gain[${gain}]" +
                "q[$q]"
    }
}
