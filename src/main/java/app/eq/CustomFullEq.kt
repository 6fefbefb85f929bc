/*
 * Holds a full custom EQ with band count, sample rate and optional preset-style bands, reports
 * category CUSTOM_FULL, and prints each field on its own line.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.ralteto.one.configuration.model.EnumEQCategory

data class CustomFullEq(
    val bandCount: EnumBandCount,
    val sampleRate: Int,
    val bands: List<PresetEqBand>?,
    override val displayName: String,
) : EqSetting() {
    override val category = EnumEQCategory.CUSTOM_FULL
    private val categoryCode = category.getUByteString()

    override fun toString() = buildString {
        append("bandCount[${bandCount.name}]\n")
        append("sampleRate[${sampleRate}]\n")
        append("bands[${bands?.map { it.toString() }}]\n")
    }
}
