package app.eq.model

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * The band count, scope and lists are optional, and a null list is not equal to an empty one.
 * sampleRate defaults to 48000 whether or not customBandC2 is set.
 */
class CustomEqConfig(
    val version: EnumEQCategory,
    val activeEQ: EnumEQCategory,
    val customEQBandCount: EnumBandCount? = null,
    val customEQScope: EnumEQScope? = null,
    val customBandC1: List<CustomBand2>? = null,
    val sampleRate: Int = 48000,
    val customBandC2: List<BandSetting>? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEqConfig) return false

        if (version != other.version) return false
        if (activeEQ != other.activeEQ) return false
        if (customEQBandCount != other.customEQBandCount) return false
        if (customEQScope != other.customEQScope) return false
        if (customBandC1 != other.customBandC1) return false
        if (sampleRate != other.sampleRate) return false
        if (customBandC2 != other.customBandC2) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + activeEQ.hashCode()
        // Null parts hash as 0, which keeps hashCode consistent with the null-aware equals above.
        result = 31 * result + (customEQBandCount?.hashCode() ?: 0)
        result = 31 * result + (customEQScope?.hashCode() ?: 0)
        result = 31 * result + (customBandC1?.hashCode() ?: 0)
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + (customBandC2?.hashCode() ?: 0)
        return result
    }

    override fun toString() = buildString {
        append("version[").append(version).append("]\n")
        append("activeEQ[").append(activeEQ.categoryId).append("]\n")
        var index = 0
        // The layout follows version, not activeEQ. CUSTOM prints scope, band count and C1,
        // CUSTOM_FULL prints sampleRate and C2, and any other version prints only the first two
        // lines. Only one branch runs, so index always starts each list at 0.
        when (version) {
            EnumEQCategory.CUSTOM -> {
                append("customScope[").append(customEQScope?.absoluteValue).append("]\n")
                append("customEQBandCount[").append(customEQBandCount?.value).append("]\n")
                append("customBandC1[\n")
                customBandC1?.forEach {
                    append("[$index]").append(it.toString()).append("\n")
                    ++index
                }
                append("\n]")
            }

            EnumEQCategory.CUSTOM_FULL -> {
                append("sampleRate[").append(sampleRate).append("]\n")
                append("customBandC2[\n")
                customBandC2?.forEach {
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
