/*
 * Holds one parametric EQ band (its type, frequency, gain and Q) as an immutable value with
 * field-by-field equality, a matching hash and a bracketed string for logging.
 */
package app.eq.model

import com.ralteto.one.configuration.model.EnumPresetEQBandType

/**
 * 对应 EQ 参数中的 CustomBandC2[n]
 */
class BandSetting(
    val band: EnumPresetEQBandType,
    val frequency: Float,
    val gain: Float,
    val q: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BandSetting) return false

        if (band != other.band) return false
        // The Float fields use compareTo instead of ==, so NaN equals NaN and 0.0f differs from
        // -0.0f. This matches Float.hashCode, so equal settings always hash alike.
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


    override fun toString(): String {
        return "band[${band.name}]" +
                "frequency[${frequency}]" +
                "gain[${gain}]" +
                "q[${q}]"
    }
}
