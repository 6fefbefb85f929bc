package app.eq.model

import app.eq.CustomFullEq
import app.eq.EqPreset2
import app.eq.PresetEqBand
import app.eq.PresetEqBand2
import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * The EQ that the app asks a CalvoLin speaker to apply: the preset, the custom EQ (levels as
 * EnumCustomEQLevel) or the full custom EQ of the active category. app.eq.EqSettings is the
 * portable speakers' counterpart, whose custom gains are plain numbers.
 */
data class EqSettings(
    val version: EnumEQCategory,

    val category: EnumEQCategory? = null,

    val presetEQ: EqPreset2? = null,

    val customEQ: CustomEQ? = null,

    val customEQC2: CustomFullEq? = null,
) {

    /**
     * Needs a category plus any payload, as app.eq.EqSettings.isActive.
     */
    val enabled: Boolean get() = category != null && (presetEQ != null || customEQ != null || customEQC2 != null)

    /**
     * The speaker's EQ state once it has taken these settings; prev is its state before. Built as
     * app.eq.EqSettings.toRequest builds the portable one.
     */
    fun toRequest(prev: CustomEqConfig?): CustomEqConfig? {
        val category = category ?: return null

        if (category == EnumEQCategory.CUSTOM_FULL) {
            return CustomEqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeEQ = EnumEQCategory.CUSTOM_FULL,
                customBandCount = customEQC2?.bandCount,
                sampleRate = customEQC2?.sampleRate ?: 48000,
                customFullBands = customEQC2?.bands?.map { band: PresetEqBand ->
                    PresetEqBand2(
                        frequency = band.frequency,
                        band = band.band,
                        gain = band.gain,
                        q = band.q
                    )
                },
            )
        }

        if (prev != null && prev.version == EnumEQCategory.CUSTOM_FULL) {
            return CustomEqConfig(
                version = prev.version,
                activeEQ = category,
                customBandCount = prev.customBandCount,
                sampleRate = prev.sampleRate,
                customFullBands = prev.customFullBands
            )
        } else {
            return CustomEqConfig(
                version = EnumEQCategory.CUSTOM,
                activeEQ = category,
                customBandCount = customEQ?.bandCount,
                customBands = customEQ?.bands?.map { CustomBand2(it.band, it.level) },
                customScope = customEQ?.scope,
            )
        }
    }

    override fun toString() = buildString {
        append("eqCategory[${category?.categoryId}]\n")
        append("presetEQ[${presetEQ?.toString()}]\n")
        append("customEQ[${customEQ?.toString()}]\n")
        append("customEQC2[${customEQC2?.toString()}]\n")
    }
}
