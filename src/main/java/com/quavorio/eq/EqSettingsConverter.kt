package com.quavorio.eq

import android.content.Context
import app.eq.model.CustomBand
import app.eq.model.CustomEQ
import app.eq.PresetEqBand
import app.eq.model.CustomEqConfig
import app.eq.CustomFullEq
import app.eq.EqSetting
import app.eq.EqPreset2
import app.eq.model.EqSettings
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.EnumEQCategory

internal object EqSettingsConverter {

    /**
     * Returns null when lAudioInfo is null or deviceId is blank, because rawToEqSettings rejects
     * both before reading any cache.
     */
    fun CalvoLinDevice.deviceToEqSettings(
        context: Context?,
        logTag: String = "EQExts"
    ): EqSettings? {
        return getLAudioInfo().rawToEqSettings(
            context = context,
            pid = deviceId,
            logTag = logTag
        )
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
     * Builds an [EqSettings] with a custom EQ, used for every version except
     * [EnumEQCategory.CUSTOM_FULL].
     *
     * Maps the raw bands to [CustomBand] using the band values saved at app level,
     * falling back to 0.0 when none is saved.
     */
    private fun buildCustomSettings(
        rawEQSettings: CustomEqConfig,
        presetEQ: EqPreset2?,
        context: Context?,
        pid: String,
    ): EqSettings {
        val version = rawEQSettings.version
        val activeEQ = rawEQSettings.activeEQ
        // Defaults apply only when the device leaves a field null: scope 6 and 5 bands here, while
        // the full variant defaults to 7 bands.
        val customScope = rawEQSettings.customScope
            ?: EnumEQScope.LEVEL_SCOPE_6
        val bandCount = rawEQSettings.customBandCount
            ?: EnumBandCount.PARAMETER_BAND_5

        val customEQ = CustomEQ(
            scope = customScope,
            bandCount = bandCount,
            bands = rawEQSettings.customBands?.mapIndexed { index, raw ->
                CustomBand(
                    band = raw.band,
                    level = raw.level,
                    // App-level band gain; falls back to 0.0 if not yet saved.
                    frequency = EqPresetCache.getBandGain(context, pid, index) ?: 0.0f,
                )
            },
            displayName = EqPresetCache.getPresetName(context, pid, EnumEQCategory.CUSTOM)
                ?: "CUSTOM",
        )

        return EqSettings(
            version = version,
            category = activeEQ,
            presetEQ = presetEQ,
            customEQ = customEQ,
        )
    }

    /**
     * Builds an [EqSettings] for the [EnumEQCategory.CUSTOM_FULL] version.
     *
     * Bands are copied as-is from the device data.
     */
    private fun buildCustomFullSettings(
        rawEQSettings: CustomEqConfig,
        presetEQ: EqPreset2?,
        context: Context?,
        pid: String,
    ): EqSettings {
        val version = rawEQSettings.version
        val activeEQ = rawEQSettings.activeEQ
        val bandCount = rawEQSettings.customBandCount
            ?: EnumBandCount.PARAMETER_BAND_7
        val sampleRate = rawEQSettings.sampleRate

        val customFullEQ = CustomFullEq(
            bandCount = bandCount,
            sampleRate = sampleRate,
            bands = rawEQSettings.customFullBands?.map { raw ->
                PresetEqBand(
                    band = raw.band,
                    gain = raw.gain,
                    frequency = raw.frequency,
                    q = raw.q,
                )
            },
            displayName = EqPresetCache.getPresetName(context, pid, EnumEQCategory.CUSTOM_FULL)
                ?: "CUSTOMIZE",
        )

        return EqSettings(
            version = version,
            category = activeEQ,
            presetEQ = presetEQ,
            customEQC2 = customFullEQ,
        )
    }


    /**
     * Converts these raw EQ settings, together with the locally cached EQ configurations
     * of [pid], into an [EqSettings].
     *
     * @param context Android context used to read the cached EQ data.
     * @param pid product identifier used as the storage key.
     * @param logTag tag used for the log messages.
     * @return the [EqSettings], or `null` when the raw settings are missing or [pid] is blank.
     */
    fun CustomEqConfig?.rawToEqSettings(
        context: Context?,
        pid: String?,
        logTag: String,
    ): EqSettings? {
        // The null check runs first, so a missing config is logged as such even when pid is also
        // blank.
        if (this == null) {
            DebugLog.error(logTag, "toEQSettings() >>> missing rawEQSettings")
            return null
        }
        if (pid.isNullOrBlank()) {
            DebugLog.error(logTag, "toEQSettings() >>> empty pid")
            return null
        }

        // Resolve the locally cached configs.
        val localConfig = EqPresetCache.getPresets(context, pid)
        // The preset is matched on activeEQ, not on version. It stays null when nothing is cached
        // or no EqPreset2 has that category; with duplicates the first entry wins.
        val presetEQ = findPresetConfig(localConfig, this.activeEQ)

        // Assemble the EqSettings for the current version.
        return when (this.version) {
            // Only a CUSTOM_FULL version takes the full builder; every other version, CUSTOM
            // included, takes buildCustomSettings. pid is non-null here because the blank check
            // above returned early.
            EnumEQCategory.CUSTOM_FULL ->
                buildCustomFullSettings(
                    rawEQSettings = this,
                    presetEQ = presetEQ,
                    context = context,
                    pid = pid,
                )
            else ->
                buildCustomSettings(
                    rawEQSettings = this,
                    presetEQ = presetEQ,
                    context = context,
                    pid = pid,
                )
        }
    }
}
