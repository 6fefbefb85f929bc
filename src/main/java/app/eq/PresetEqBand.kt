/*
 * A preset-style band that adds a band type, gain and Q to a frequency, printed in that order
 * after the frequency line.
 */
package app.eq

import com.ralteto.one.configuration.model.EnumPresetEQBandType

class PresetEqBand(
    val band: EnumPresetEQBandType,
    val gain: Float,
    frequency: Float,
    val q: Float,
) : FrequencyBand(frequency) {
    override fun toString() = buildString {
        append(super.toString())
        append("band[${band}]\n")
        append("gain[${gain}]\n")
        append("q[${q}]\n")
    }
}
