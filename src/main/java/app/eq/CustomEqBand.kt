/*
 * A custom EQ band that adds a band type and gain to a frequency; its text follows the frequency
 * line and labels gain as level.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType

class CustomEqBand(
    val band: EnumCustomEQBandType,
    val gain: Double,
    frequency: Float
) : FrequencyBand(frequency) {
    override fun toString() = buildString {
        append(super.toString())
        append("band[${band.name}]\n")
        append("level[$gain]\n")
    }
}
