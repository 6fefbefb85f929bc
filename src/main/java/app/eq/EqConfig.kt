/*
 * Holds an equalizer configuration: version, active category, custom band count, scope and bands,
 * and a sample rate with preset bands. Equality and hash cover all seven fields, with null fields
 * hashing to 0, and the list fields compare element by element through the band classes' own
 * equals. toString prints only the fields that belong to version: the custom fields for CUSTOM,
 * and the sample rate and preset bands for CUSTOM_FULL.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory

class EqConfig(
    val version: EnumEQCategory,
    val activeCategory: EnumEQCategory,
    val customBandCount: EnumBandCount? = null,
    val customScope: EnumEQScope? = null,
    val customBands: List<CustomEqBand2>? = null,
    val sampleRate: Int = 48000,
    val presetBands: List<PresetEqBand2>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqConfig) return false

        if (version != other.version) return false
        if (activeCategory != other.activeCategory) return false
        if (customBandCount != other.customBandCount) return false
        if (customScope != other.customScope) return false
        if (customBands != other.customBands) return false
        if (sampleRate != other.sampleRate) return false
        if (presetBands != other.presetBands) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + activeCategory.hashCode()
        result = 31 * result + (customBandCount?.hashCode() ?: 0)
        result = 31 * result + (customScope?.hashCode() ?: 0)
        result = 31 * result + (customBands?.hashCode() ?: 0)
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + (presetBands?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("version[").append(version).append("]").append("\n")
            // This line shows the active category's categoryId, not its enum form.
            append("activeEQ[").append(activeCategory.categoryId).append("]").append("\n")
            // Any other version prints only the version and active category lines.
            when (version ) {
                EnumEQCategory.CUSTOM -> {
                    // A null custom field prints as the text null.
                    append("customScope[").append(customScope?.absoluteValue).append("]").append("\n")
                    append("customEQBandCount[").append(customBandCount?.value).append("]").append("\n")
                    append("customBandC1[").append("\n")
                    customBands?.forEachIndexed { n, band ->
                        append("[$n]").append(band.toString()).append("\n")
                    }
                    // Each band line already ends in a newline, so the output ends with a blank
                    // line followed by ].
                    append("\n]")
                }
                EnumEQCategory.CUSTOM_FULL -> {
                    append("sampleRate[").append(sampleRate).append("]").append("\n")
                    append("customBandC2[").append("\n")
                    presetBands?.forEachIndexed { n, band ->
                        append("[$n]").append(band.toString()).append("\n")
                    }
                    append("\n]")
                }
                else -> {}
            }
        }.toString()
    }
}
