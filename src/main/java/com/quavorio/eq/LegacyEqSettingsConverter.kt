package com.quavorio.eq

import android.content.Context
import app.eq.EqConfig
import app.eq.CustomEq
import app.eq.CustomEqBand
import app.eq.CustomFullEq
import app.eq.EqPreset2
import app.eq.EqSetting
import app.eq.EqSettings
import app.eq.PresetEqBand
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * Converts raw device EQ settings ([EqConfig]), together with the locally cached
 * EQ configurations, into a [EqSettings].
 *
 * @see EqSettingsConverter
 */
internal object LegacyEqSettingsConverter {

    fun EqConfig?.toEqSettings(
        context: Context?,
        pid: String?,
        logTag: String
    ): EqSettings? {
        // Null settings are checked before pid, and both cases log and return null rather than
        // throw.
        return if (this == null) {
            DebugLog.error(logTag, "toEQSettings() >>> missing rawEQSettings")
            null
        } else if (pid.isNullOrBlank()) {
            DebugLog.error(logTag, "toEQSettings() >>> empty pid")
            null
        } else {
            // Resolve the locally cached configs.
            val localConfig = PresetEqRepository.getCachedEqs(context, pid)
            // Matched on activeCategory, not on version. It is null when nothing is cached or no
            // EqPreset2 has that category, and the first match wins on duplicates.
            val presetEQ = findPresetConfig(localConfig, this.activeCategory)

            // Assemble the settings for the current version.
            when (this.version) {
                // Only a CUSTOM_FULL version takes the full builder; CUSTOM and every other
                // version take buildCustomSettings.
                EnumEQCategory.CUSTOM_FULL ->
                    buildCustomFullSettings(this, presetEQ, context, pid)
                else ->
                    buildCustomSettings(this, presetEQ, context, pid)
            }
        }
    }

    /**
     * Finds the preset configuration in [localConfig] whose category is [eqCategory].
     *
     * Returns `null` when no matching [EqPreset2] entry is found.
     */
    private fun findPresetConfig(
        localConfig: List<EqSetting>?,
        eqCategory: EnumEQCategory,
    ): EqPreset2? =
        localConfig?.find { it is EqPreset2 && it.category == eqCategory } as? EqPreset2

    /**
     * Builds a [EqSettings] with a [CustomEq], used for every version except
     * [EnumEQCategory.CUSTOM_FULL].
     *
     * Maps the raw bands to [CustomEqBand] using the band values saved at app level,
     * falling back to 0.0 when none is saved.
     */
    private fun buildCustomSettings(
        rawEQSettings: EqConfig,
        presetEQ: EqPreset2?,
        context: Context?,
        pid: String,
    ): EqSettings {
        val version = rawEQSettings.version
        val activeEQ = rawEQSettings.activeCategory
        // Defaults apply only to null fields: scope 6 and 5 bands here, while the full variant
        // defaults to 7 bands.
        val customScope = rawEQSettings.customScope ?: EnumEQScope.LEVEL_SCOPE_6
        val bandCount = rawEQSettings.customBandCount ?: EnumBandCount.PARAMETER_BAND_5

        val customEQ = CustomEq(
            scope = customScope,
            bandCount = bandCount,
            bands = rawEQSettings.customBands?.mapIndexed { index, raw ->
                CustomEqBand(
                    band = raw.band,
                    gain = raw.gain,
                    // App-level band gain; falls back to 0.0 if not yet saved.
                    frequency = PresetEqRepository.getBandGain(context, pid, index) ?: 0.0f,
                )
            },
            displayName = PresetEqRepository.getPresetName(context, pid, EnumEQCategory.CUSTOM)
                ?: "CUSTOM",
        )

        return EqSettings(
            version = version,
            eqCategory = activeEQ,
            presetEQ = presetEQ,
            customEQC1 = customEQ,
        )
    }

    /**
     * Builds a [EqSettings] with a [CustomFullEq] for the
     * [EnumEQCategory.CUSTOM_FULL] version.
     *
     * Bands are copied as-is from the device data.
     */
    private fun buildCustomFullSettings(
        rawEQSettings: EqConfig,
        presetEQ: EqPreset2?,
        context: Context?,
        pid: String,
    ): EqSettings {
        val version = rawEQSettings.version
        val activeEQ = rawEQSettings.activeCategory
        val bandCount = rawEQSettings.customBandCount ?: EnumBandCount.PARAMETER_BAND_7
        val sampleRate = rawEQSettings.sampleRate

        val customFullEQ = CustomFullEq(
            bandCount = bandCount,
            sampleRate = sampleRate,
            bands = rawEQSettings.presetBands?.map { raw ->
                PresetEqBand(
                    band = raw.band,
                    gain = raw.gain,
                    frequency = raw.frequency,
                    q = raw.q,
                )
            },
            displayName = PresetEqRepository.getPresetName(context, pid, EnumEQCategory.CUSTOM_FULL)
                ?: "CUSTOMIZE",
        )

        return EqSettings(
            version = version,
            eqCategory = activeEQ,
            presetEQ = presetEQ,
            customEQC2 = customFullEQ,
        )
    }
}
