/*
 * Holds one preset EQ band (its type, gain, frequency and Q value) as an immutable value. The
 * constructor takes gain before frequency, the reverse of BandSetting's order.
 */
package app.eq.model

import com.ralteto.one.configuration.model.EnumPresetEQBandType

class PresetBand(
    val type: EnumPresetEQBandType,
    val gain: Float,
    val frequency: Float,
    val qValue: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PresetBand) return false

        if (type != other.type) return false
        // The Float fields use compareTo, so NaN counts as equal to itself and -0.0f as distinct
        // from 0.0f, in step with Float.hashCode.
        if (gain.compareTo(other.gain) != 0) return false
        if (frequency.compareTo(other.frequency) != 0) return false
        if (qValue.compareTo(other.qValue) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + gain.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + qValue.hashCode()
        return result
    }

    /**
     * Each field ends with a newline, the last one included, so bands printed one after another
     * stay separated line by line.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("type[").append(type.name).append("]\n")
        sb.append("gain[").append(gain).append("]\n")
        sb.append("frequency[").append(frequency).append("]\n")
        sb.append("qValue[").append(qValue).append("]\n")
        return sb.toString()
    }
}
