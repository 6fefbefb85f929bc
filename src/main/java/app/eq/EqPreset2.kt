/*
 * Describes a named equalizer preset as an EqSetting: category, band count, sample rate and bands,
 * with value equality over all five constructor fields.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.ralteto.one.configuration.model.EnumEQCategory

class EqPreset2(
    override val category: EnumEQCategory,
    val bandCount: EnumBandCount,
    val sampleRate: Int,
    val bands: List<PresetEqBand>,
    override val displayName: String
) : EqSetting() {

    /**
     * Computed once from category at construction. equals and hashCode leave it out.
     */
    private val ubyteString = category.uByteString

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqPreset2) return false

        if (category != other.category) return false
        if (bandCount != other.bandCount) return false
        if (sampleRate != other.sampleRate) return false
        if (bands != other.bands) return false
        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + bandCount.hashCode()
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + bands.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    /**
     * sampleRate and displayName are omitted here, so two unequal presets can print the same text.
     */
    override fun toString(): String {
        return StringBuilder("").apply {
            append("eqCategory[").append(category.categoryId).append("]").append("\n")
            append("bandCount[").append(bandCount.name).append("]").append("\n")
            // Each band is turned into text by its own toString, and the list prints in bracketed,
            // comma-separated form.
            append("bands[").append(bands.map { it.toString() }).append("]").append("\n")
        }.toString()
    }
}
