/*
 * Describes a custom EQ setting tagged by a version category plus the active category. It holds
 * either coarse band levels or full parametric bands with a sample rate. Equality and hash cover
 * all seven fields, and lists are compared element by element through their elements' own equals.
 * toString chooses which fields to print from version, so the same object logs differently under
 * CUSTOM and CUSTOM_FULL.
 */
package app.eq.model

import app.eq.PresetEqBand2
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * The band count, scope and lists are optional, and a null list is not equal to an empty one.
 * sampleRate defaults to 48000 whether or not customFullBands is set.
 */
class CustomEqConfig(
    val version: EnumEQCategory,
    val activeEQ: EnumEQCategory,
    val customBandCount: EnumBandCount? = null,
    val customScope: EnumEQScope? = null,
    val customBands: List<CustomBand2>? = null,
    val sampleRate: Int = 48000,
    val customFullBands: List<PresetEqBand2>? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEqConfig) return false

        if (version != other.version) return false
        if (activeEQ != other.activeEQ) return false
        if (customBandCount != other.customBandCount) return false
        if (customScope != other.customScope) return false
        if (customBands != other.customBands) return false
        if (sampleRate != other.sampleRate) return false
        if (customFullBands != other.customFullBands) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + activeEQ.hashCode()
        // A null field adds 0 to the hash, which is consistent with equals treating two nulls as
        // equal.
        result = 31 * result + (customBandCount?.hashCode() ?: 0)
        result = 31 * result + (customScope?.hashCode() ?: 0)
        result = 31 * result + (customBands?.hashCode() ?: 0)
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + (customFullBands?.hashCode() ?: 0)
        return result
    }

    override fun toString() = buildString {
        append("version[").append(version).append("]\n")
        append("activeEQ[").append(activeEQ.categoryId).append("]\n")
        // One counter serves both branches, and only one branch runs, so numbering always starts
        // at [0].
        var index = 0
        // Only version selects the branch; activeEQ is not consulted here. Any other category
        // prints only the version and activeEQ lines.
        when (version) {
            EnumEQCategory.CUSTOM -> {
                append("customScope[").append(customScope?.absoluteValue).append("]\n")
                append("customEQBandCount[").append(customBandCount?.value).append("]\n")
                append("customBandC1[\n")
                customBands?.forEach {
                    append("[$index]").append(it.toString()).append("\n")
                    ++index
                }
                // The last entry's trailing newline plus this one leaves an empty line before the
                // closing bracket. For example, two bands end with the [1] entry, two newlines,
                // then ]. A null or empty list prints the opening line, an empty line and ].
                append("\n]")
            }

            EnumEQCategory.CUSTOM_FULL -> {
                append("sampleRate[").append(sampleRate).append("]\n")
                append("customBandC2[\n")
                customFullBands?.forEach {
                    append("[$index]").append(it.toString()).append("\n")
                    ++index
                }
                append("\n]")
            }

            else -> {

            }
        }

    }
}
