/*
 * Loads equalizer preset definitions for a product id, turns them into EqSetting objects and keeps
 * them in a map keyed by that id. getCachedEqs is the entry point. It checks the map first. Then,
 * under a lock, it tries the presets stored through ProductConfigHelper, and after that a bundled
 * JSON asset chosen by readPresetsFromAssets. Both sources pass through convertPresets, which
 * picks a builder for each category before the result is stored. getBandGain and getPresetName
 * read through getCachedEqs, so their first call for an id can trigger that loading.
 */
package com.quavorio.eq

import android.content.Context
import app.config.PresetEQDataConfig
import app.eq.CustomEq
import app.eq.CustomEqBand
import app.eq.CustomFullEq
import app.eq.EqPreset2
import app.eq.EqSetting
import app.eq.PresetEqBand
import app.productconfig.ProductConfigHelper
import app.locale2.JsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.discover.util.Tools
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import java.io.InputStreamReader

object PresetEqRepository {

    /**
     * The TypeToken keeps the List element type at runtime, so Gson builds PresetEQDataConfig
     * items.
     */
    private val presetListType = object : TypeToken<List<PresetEQDataConfig>>() {}

    /**
     * Entries are added by loadStoredPresets and loadAndCachePresets and are never removed here,
     * so once a pid is present, every later lookup skips all loading for it.
     */
    @Volatile
    private var presetCache: HashMap<String, List<EqSetting>> = hashMapOf()

    // Band frequency configurations
    private val bandFrequencies7 = arrayOf(125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f)
    /**
     * Default frequencies for the five-band custom layout, indexed by band position; they are used
     * only when a config lacks that band's frequency.
     */
    private val bandFrequencies5 = arrayOf(125f, 500f, 1000f, 4000f, 16000f)

    /**
     * Every band starts at the EnumCustomEQLevel.ZERO gain; only frequencies and the display name
     * come from the config. Example: with three params, bands 4 and 5 fall back to 4000 and 16000.
     * A null config gives all defaults and an empty name.
     */
    private fun buildFiveBandCustomEq(config: PresetEQDataConfig?): CustomEq {
        return CustomEq(
            EnumEQScope.LEVEL_SCOPE_6,
            EnumBandCount.PARAMETER_BAND_5,
            listOf(
                CustomEqBand(
                    EnumCustomEQBandType.BAND_1,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(0)?.frequency ?: bandFrequencies5[0]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_2,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(1)?.frequency ?: bandFrequencies5[1]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_3,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(2)?.frequency ?: bandFrequencies5[2]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_4,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(3)?.frequency ?: bandFrequencies5[3]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_5,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(4)?.frequency ?: bandFrequencies5[4]
                )
            ),
            config?.displayName ?: ""
        )
    }

    /**
     * Takes gain, frequency and Q from params by position and assigns band types by position: one
     * low-shelf, five peaking and one high-shelf band. A missing gain or Q becomes 0, and a
     * missing sample rate becomes 48000.
     */
    private fun buildSevenBandPresetEq(config: PresetEQDataConfig?): CustomFullEq {
        return CustomFullEq(
            EnumBandCount.PARAMETER_BAND_7,
            config?.sampleRate ?: 48000,
            listOf(
                PresetEqBand(
                    EnumPresetEQBandType.LOW_SHELF_FILTER,
                    config?.params?.getOrNull(0)?.gain ?: 0f,
                    config?.params?.getOrNull(0)?.frequency ?: bandFrequencies7[0],
                    config?.params?.getOrNull(0)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.PEAKING_EQ,
                    config?.params?.getOrNull(1)?.gain ?: 0f,
                    config?.params?.getOrNull(1)?.frequency ?: bandFrequencies7[1],
                    config?.params?.getOrNull(1)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.PEAKING_EQ,
                    config?.params?.getOrNull(2)?.gain ?: 0f,
                    config?.params?.getOrNull(2)?.frequency ?: bandFrequencies7[2],
                    config?.params?.getOrNull(2)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.PEAKING_EQ,
                    config?.params?.getOrNull(3)?.gain ?: 0f,
                    config?.params?.getOrNull(3)?.frequency ?: bandFrequencies7[3],
                    config?.params?.getOrNull(3)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.PEAKING_EQ,
                    config?.params?.getOrNull(4)?.gain ?: 0f,
                    config?.params?.getOrNull(4)?.frequency ?: bandFrequencies7[3],
                    config?.params?.getOrNull(4)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.PEAKING_EQ,
                    config?.params?.getOrNull(5)?.gain ?: 0f,
                    config?.params?.getOrNull(5)?.frequency ?: bandFrequencies7[3],
                    config?.params?.getOrNull(5)?.qValue ?: 0f
                ),
                PresetEqBand(
                    EnumPresetEQBandType.HIGH_SHELF_FILTER,
                    config?.params?.getOrNull(6)?.gain ?: 0f,
                    config?.params?.getOrNull(6)?.frequency ?: bandFrequencies7[3],
                    config?.params?.getOrNull(6)?.qValue ?: 0f
                )
            ),
            config?.displayName ?: ""
        )
    }

    /**
     * The seven-band counterpart of buildFiveBandCustomEq: gains are fixed at the ZERO level, and
     * each missing frequency is taken from bandFrequencies7 at the same index.
     */
    private fun buildSevenBandCustomEq(config: PresetEQDataConfig?): CustomEq {
        return CustomEq(
            EnumEQScope.LEVEL_SCOPE_6,
            EnumBandCount.PARAMETER_BAND_7,
            listOf(
                CustomEqBand(
                    EnumCustomEQBandType.BAND_1,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(0)?.frequency ?: bandFrequencies7[0]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_2,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(1)?.frequency ?: bandFrequencies7[1]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_3,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(2)?.frequency ?: bandFrequencies7[2]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_4,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(3)?.frequency ?: bandFrequencies7[3]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_5,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(4)?.frequency ?: bandFrequencies7[4]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_6,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(5)?.frequency ?: bandFrequencies7[5]
                ),
                CustomEqBand(
                    EnumCustomEQBandType.BAND_7,
                    EnumCustomEQLevel.ZERO.gain,
                    config?.params?.getOrNull(6)?.frequency ?: bandFrequencies7[6]
                )
            ),
            config?.displayName ?: ""
        )
    }

    /**
     * The band count follows the number of params; when findByIntValue gives null, for example for
     * a null params list, it falls back to PARAMETER_BAND_5. An unknown type name becomes
     * LOW_SHELF_FILTER, and missing numbers become 0. The result is null only for null data.
     */
    private fun buildGenericEq(eqCategory: EnumEQCategory, data: PresetEQDataConfig?): EqPreset2? {
        return data?.let { prs ->
            EqPreset2(
                eqCategory,
                EnumBandCount.findByIntValue(prs.params?.size) ?: EnumBandCount.PARAMETER_BAND_5,
                prs.sampleRate ?: 48000,
                prs.params?.map { band ->
                    PresetEqBand(
                        EnumPresetEQBandType.findByName(band.type) ?: EnumPresetEQBandType.LOW_SHELF_FILTER,
                        band.gain ?: 0f,
                        band.frequency ?: 0f,
                        band.qValue ?: 0f
                    )
                } ?: listOf(),
                prs.displayName ?: ""
            )
        }
    }

    /**
     * Nothing is loaded with a null context. The cache is written only when convertPresets returns
     * non-null, meaning the asset was read and held at least one entry.
     */
    private fun loadAndCachePresets(context: Context?, pid: String) {
        context?.let { ctx ->
            convertPresets(
                list = readPresetsFromAssets(ctx, pid),
                pid = pid
            )?.also {
                presetCache[pid] = it
            }
        }
    }

    /**
     * Returns null for a null or empty list, so callers leave the cache untouched in that case.
     * Entries whose categoryId is not recognised by fromValue are dropped. If all of them are
     * dropped, the result is an empty non-null list, and callers still cache it.
     */
    private fun convertPresets(list: List<PresetEQDataConfig>?, pid: String): List<EqSetting>? {
        return list?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { data ->
                EnumEQCategory.fromValue(data.categoryId)?.let { eqCat ->
                    when (eqCat) {
                        // The CUSTOM layout depends on the product: pids for which
                        // Tools.isEmptyHeader holds get seven bands, and all other pids get five.
                        EnumEQCategory.CUSTOM -> if (Tools.isEmptyHeader(pid)) buildSevenBandCustomEq(
                            data
                        ) else buildFiveBandCustomEq(data)

                        EnumEQCategory.CUSTOM_FULL -> buildSevenBandPresetEq(data)
                        else -> buildGenericEq(eqCat, data)
                    }
                }
            }
    }

    /**
     * Takes the first CustomEq among the pid's presets and returns the frequency of its band at
     * index. The result is null when the presets, a CustomEq or that index is missing. It can
     * trigger loading through getCachedEqs.
     */
    fun getBandGain(context: Context?, pid: String, index: Int): Float? {
        return getCachedEqs(context, pid)
            ?.filterIsInstance<CustomEq>()
            ?.firstOrNull()
            ?.bands
            ?.getOrNull(index)
            ?.frequency
    }

    /**
     * When several presets share the category, the first in list order supplies the name.
     */
    fun getPresetName(context: Context?, pid: String, targetEQ: EnumEQCategory): String? {
        return getCachedEqs(context, pid)?.firstOrNull {
            it.category == targetEQ
        }?.displayName
    }

    fun readPresetsFromAssets(context: Context?, pid: String): List<PresetEQDataConfig>? {
        // A null context yields null before any file is chosen, which callers treat as nothing to
        // cache.
        if (context == null) return null

        // the asset file depends on the product
        val fileName = when {
            // Branches are tested in order and the first match picks the file, so a pid that
            // satisfies several checks gets the earliest one. Any pid matching none of them uses
            // the v5 seven-band file.
            Tools.isEmptyValue(pid) ||
                    Tools.isEmptyText(pid) ||
                    Tools.isEmptyName(pid) ||
                    Tools.isEmptyLabel(pid) ||
                    Tools.is2181Pid(pid) -> "portable_5_bands_preset_eq.json"

            Tools.isEmptyHeader(pid) -> "portable_tuner3_7_bands_preset_eq.json"
            Tools.is2107Pid(pid) || Tools.isEmptyTag(pid) -> "portable_7_bands_preset_eq.json"
            else -> "portable_v5_7_bands_preset_eq.json"
        }

        return try {
            // The nested use calls close the reader and the stream even when Gson throws.
            context.assets.open(fileName).use { stream ->
                InputStreamReader(stream).use { reader ->
                    JsonUtils.gson.fromJson<List<PresetEQDataConfig>>(reader, presetListType.type)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing asset or malformed JSON, ends up here, and the caller
            // receives null.
            null
        }
    }

    /**
     * Gets cached EQ presets for a given PID, loading them if necessary
     * @param context The context needed for loading presets from assets
     * @param pid The PID to get EQ presets for
     * @return List of EQ presets or null if not available
     */
    fun getCachedEqs(context: Context?, pid: String): List<EqSetting>? {
        // try to use cache nonetheless
        presetCache[pid]?.let { return it }
        // lock access for others and load
        synchronized(this) {
            // Checked again after taking the lock, because another thread may have filled the
            // entry while this one waited.
            presetCache[pid]?.let { return it }
            // then try the stored presets
            loadStoredPresets(pid = pid)
            // Stored product config wins over bundled assets. The asset is read only when the
            // stored source gave no list or an empty one; a stored list whose entries all had
            // unknown categories is cached as empty and returned.
            presetCache[pid]?.let { return it }
            // as last resort load from assets
            loadAndCachePresets(context = context, pid = pid)
        }
        // This is null when no source produced a list, for example with a null context and no
        // stored presets. Nothing is cached in that case, so the next call tries every source
        // again.
        return presetCache[pid]
    }

    /**
     * Can be called directly, outside the lock in getCachedEqs. It overwrites any existing entry
     * for pid whenever conversion yields a non-null list.
     */
    fun loadStoredPresets(pid: String) {
        ProductConfigHelper.getPresetEqList(pid)?.let {
            convertPresets(
                list = it,
                pid = pid
            )?.also { list ->
                presetCache[pid] = list
            }
        }
    }

}
