/*
 * Holds a chosen EQ category with the preset, custom and full custom EQs, each of which may be
 * absent. toRequest turns this state into an EqConfig in one of three ways. If CUSTOM_FULL is
 * chosen, it uses customEQC2. If prev was a full custom config, it carries that config over with
 * only the active category changed. Otherwise it builds a CUSTOM config from customEQC1.
 */
package app.eq

import com.ralteto.one.configuration.model.EnumEQCategory

data class EqSettings(
    val version: EnumEQCategory,

    val eqCategory: EnumEQCategory? = null,

    val presetEQ: EqPreset2? = null,

    val customEQC1: CustomEq? = null,

    val customEQC2: CustomFullEq? = null,
) {

    /**
     * True only when a category is set and at least one EQ is present; a category with all three
     * EQs null gives false.
     */
    val isActive: Boolean get() = eqCategory != null && (presetEQ != null || customEQC1 != null || customEQC2 != null)

    // Keeps the full custom bands of prev when it was a full custom config and another category is chosen.
    fun toRequest(prev: EqConfig?): EqConfig? {
        // With no category there is nothing to request, so the caller gets null.
        val category = eqCategory ?: return null

        // The sample rate falls back to 48000 only when customEQC2 is null; each band is copied
        // field by field into PresetEqBand2.
        if (category == EnumEQCategory.CUSTOM_FULL) {
            return EqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeCategory = EnumEQCategory.CUSTOM_FULL,
                customBandCount = customEQC2?.bandCount,
                sampleRate = customEQC2?.sampleRate ?: 48000,
                presetBands = customEQC2?.bands?.map { band: PresetEqBand ->
                    PresetEqBand2(
                        frequency = band.frequency,
                        band = band.band,
                        gain = band.gain,
                        q = band.q
                    )
                },
            )
        }

        // For example, with prev at version CUSTOM_FULL and category CUSTOM, the version stays
        // CUSTOM_FULL and only activeCategory becomes CUSTOM.
        if (prev != null && prev.version == EnumEQCategory.CUSTOM_FULL) {
            return EqConfig(
                version = prev.version,
                activeCategory = category,
                customBandCount = prev.customBandCount,
                sampleRate = prev.sampleRate,
                presetBands = prev.presetBands
            )
        } else {
            // When customEQC1 is null, the band count, bands and scope are all null.
            return EqConfig(
                version = EnumEQCategory.CUSTOM,
                activeCategory = category,
                customBandCount = customEQC1?.bandCount,
                customBands = customEQC1?.bands?.map {
                    // The frequency of each band is not carried into the request.
                    CustomEqBand2(
                        it.band,
                        it.gain
                    )
                },
                customScope = customEQC1?.scope,
            )
        }
    }

    /**
     * The category prints by its categoryId, and version is not printed.
     */
    override fun toString() = buildString {
        append("eqCategory[${eqCategory?.categoryId}]\n")
        append("presetEQ[${presetEQ?.toString()}]\n")
        append("customEQC1[${customEQC1?.toString()}]\n")
        append("customEQC2[${customEQC2?.toString()}]\n")
    }
}
