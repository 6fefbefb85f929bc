/*
 * Defines a named EQ preset: a category, a band count, a sample rate and a list of preset bands.
 * The category and display name come through the BravoNixSettingParams overrides eqCategory and
 * displayName.
 */
package app.eq.model

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.ralteto.one.configuration.model.EnumEQCategory

class EqPreset2(
    override val eqCategory: EnumEQCategory,
    val bandCount: EnumBandCount,
    val sampleRate: Int,
    val bands: List<PresetBand>,
    override val displayName: String,
    ) : BravoNixSettingParams() {
    private val uByteString = eqCategory.uByteString

    /**
     * displayName takes part in equality, so two presets with identical bands but different names
     * are unequal. hashCode folds in the same five fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqPreset2) return false

        if (eqCategory != other.eqCategory) return false
        if (bandCount != other.bandCount) return false
        if (sampleRate != other.sampleRate) return false
        if (bands != other.bands) return false
        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eqCategory.hashCode()
        result = 31 * result + bandCount.hashCode()
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + bands.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    /**
     * sampleRate and displayName are not printed. The bands appear as a bracketed, comma-separated
     * list of each band's multi-line text.
     */
    override fun toString(): String {
        return buildString {
            append("eqCategory[").append(eqCategory.categoryId).append("]\n")
            append("bandCount[").append(bandCount.name).append("]\n")
            append("bands[").append(bands.map { it.toString() }).append("]\n")
        }
    }
}
