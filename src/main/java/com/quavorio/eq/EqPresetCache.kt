/*
 * Supplies the EQ settings available for a product id, keeping one converted list per id in
 * memory. On a cache miss, getPresets first tries the list held by ProductConfigHelper and then a
 * JSON file bundled in the app assets, which is chosen by the product's band layout. Both sources
 * pass through toPresetList. It turns each raw entry into a custom five-band setting, a full
 * seven-band setting or a general preset, depending on its category. getBandGain and getPresetName
 * are read-only lookups that go through getPresets, so they can also trigger loading.
 */
package com.quavorio.eq

import android.content.Context
import app.config.PresetEQDataConfig
import app.eq.model.CustomBand
import app.eq.model.CustomEQ
import app.eq.PresetEqBand
import app.eq.CustomFullEq
import app.eq.EqSetting
import app.eq.EqPreset2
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

object EqPresetCache {

    /**
     * TypeToken keeps the generic element type, which Gson needs to build PresetEQDataConfig items
     * instead of plain maps.
     */
    private val presetListType = object : TypeToken<List<PresetEQDataConfig>>() {}.type

    /**
     * Fallback frequencies for buildCustomEq when an entry has no band at that position. For
     * example, an entry with only three params gets 4000 and 16000 for bands four and five.
     */
    private val fiveBandFrequencies = arrayOf(125f, 500f, 1000f, 4000f, 16000f)
    /**
     * Fallback frequencies for buildCustomFullEq, used by position in the same way.
     */
    private val sevenBandFrequencies = arrayOf(125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f)

    /**
     * An entry is written only when conversion returns a non-null list. An empty list can still be
     * cached if every raw entry was skipped.
     */
    @Volatile
    private var presetCache: HashMap<String, List<EqSetting>> = hashMapOf()

    /**
     * Reads the cache without locking first. On a miss it locks and checks again, then tries the
     * stored config and then the asset file. It returns null when neither source yields a list,
     * for example when context is null and no stored config exists. A later call retries the load.
     */
    fun getPresets(context: Context?, pid: String): List<EqSetting>? {
        presetCache[pid]?.let { return it }

        synchronized(this) {
            // Another thread may have filled the entry while this one waited for the lock.
            presetCache[pid]?.let { return it }
            loadStoredPresets(pid)
            // Stored config takes precedence, so the asset is read only when the stored list is
            // missing or converts to null.
            presetCache[pid]?.let { return it }
            loadPresetFile(context, pid)
        }

        return presetCache[pid]
    }

    /**
     * Leaves the cache unchanged when the helper returns null or an empty list. Otherwise it
     * replaces any existing entry for the id.
     */
    fun loadStoredPresets(pid: String) {
        val dataList = ProductConfigHelper.getPresetEqList(pid) ?: return
        toPresetList(dataList)?.let { presetCache[pid] = it }
    }

    private fun loadPresetFile(context: Context?, pid: String) {
        // Assets cannot be reached without a context, so nothing is loaded or cached here.
        if (context == null) {
            return
        }
        // The bundled preset file depends on the product's EQ layout
        val fileName = when {
            // The customize-only check comes first, so a product matching both it and a five-band
            // check gets the customize-only file.
            Tools.isCustomizeOnlyEqProduct(pid) -> "calvolin_7_bands_eq_customize_only.json"
            Tools.isFiveBandEqProduct(pid) || Tools.isFiveBandEqVariant(pid) -> "calvolin_5_bands_eq_presets_list.json"
            else -> "calvolin_7_bands_eq_presets_list.json"
        }

        // use closes the stream even if parsing throws. A failure to open or parse the asset
        // propagates out of getPresets.
        context.assets.open(fileName).use { inputStream ->
            val inputReader = InputStreamReader(inputStream)
            val presetList: List<PresetEQDataConfig>? =
                JsonUtils.gson.fromJson(inputReader, presetListType)
            val presetList2 = toPresetList(presetList)
            // Stores only a non-null result, so a file that parses to null or an empty list leaves
            // the id uncached.
            presetList2?.apply { presetCache[pid] = presetList2 }
            inputReader.close()
        }
    }

    /**
     * Entries whose categoryId maps to no known category are skipped. The remaining entries keep
     * their input order.
     */
    private fun toPresetList(presetDatumList: List<PresetEQDataConfig>?): List<EqSetting>? {
        if (presetDatumList.isNullOrEmpty()) {
            return null
        }

        val presetList = mutableListOf<EqSetting>()
        for (presetDatum in presetDatumList) {
            val category = EnumEQCategory.fromId(presetDatum.categoryId) ?: continue
            // The two custom categories get fixed band layouts and read only selected fields from
            // params. Every other category takes its bands directly from params.
            val eqConfig = when (category) {
                EnumEQCategory.CUSTOM -> buildCustomEq(presetDatum)
                EnumEQCategory.CUSTOM_FULL -> buildCustomFullEq(presetDatum)
                else -> buildPresetEq(category, presetDatum)
            }
            if (eqConfig != null) {
                presetList.add(eqConfig)
            }
        }
        return presetList
    }

    /**
     * Always builds exactly five bands at level ZERO. Only the frequency is taken from params, by
     * position, and params beyond the fifth are ignored. A null datum yields default frequencies
     * and an empty name.
     */
    private fun buildCustomEq(presetDatum: PresetEQDataConfig?): CustomEQ {
        val bands = listOf(
            CustomBand(
                EnumCustomEQBandType.BAND_1,
                EnumCustomEQLevel.ZERO,
                presetDatum?.params?.getOrNull(0)?.frequency ?: fiveBandFrequencies[0]
            ),
            CustomBand(
                EnumCustomEQBandType.BAND_2,
                EnumCustomEQLevel.ZERO,
                presetDatum?.params?.getOrNull(1)?.frequency ?: fiveBandFrequencies[1]
            ),
            CustomBand(
                EnumCustomEQBandType.BAND_3,
                EnumCustomEQLevel.ZERO,
                presetDatum?.params?.getOrNull(2)?.frequency ?: fiveBandFrequencies[2]
            ),
            CustomBand(
                EnumCustomEQBandType.BAND_4,
                EnumCustomEQLevel.ZERO,
                presetDatum?.params?.getOrNull(3)?.frequency ?: fiveBandFrequencies[3]
            ),
            CustomBand(
                EnumCustomEQBandType.BAND_5,
                EnumCustomEQLevel.ZERO,
                presetDatum?.params?.getOrNull(4)?.frequency ?: fiveBandFrequencies[4]
            )
        )

        // Scope and band count are fixed, whatever the input holds.
        return CustomEQ(
            EnumEQScope.LEVEL_SCOPE_6,
            EnumBandCount.PARAMETER_BAND_5,
            bands,
            presetDatum?.displayName ?: ""
        )
    }

    /**
     * Always seven bands: a low shelf first, a high shelf last, and peaking filters in between.
     * Missing gain and Q default to 0, and missing frequencies come from sevenBandFrequencies.
     */
    private fun buildCustomFullEq(presetDatum: PresetEQDataConfig?): CustomFullEq {
        val bands = listOf(
            PresetEqBand(
                EnumPresetEQBandType.LOW_SHELF_FILTER,
                presetDatum?.params?.getOrNull(0)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(0)?.frequency ?: sevenBandFrequencies[0],
                presetDatum?.params?.getOrNull(0)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.PEAKING_EQ,
                presetDatum?.params?.getOrNull(1)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(1)?.frequency ?: sevenBandFrequencies[1],
                presetDatum?.params?.getOrNull(1)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.PEAKING_EQ,
                presetDatum?.params?.getOrNull(2)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(2)?.frequency ?: sevenBandFrequencies[2],
                presetDatum?.params?.getOrNull(2)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.PEAKING_EQ,
                presetDatum?.params?.getOrNull(3)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(3)?.frequency ?: sevenBandFrequencies[3],
                presetDatum?.params?.getOrNull(3)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.PEAKING_EQ,
                presetDatum?.params?.getOrNull(4)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(4)?.frequency ?: sevenBandFrequencies[4],
                presetDatum?.params?.getOrNull(4)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.PEAKING_EQ,
                presetDatum?.params?.getOrNull(5)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(5)?.frequency ?: sevenBandFrequencies[5],
                presetDatum?.params?.getOrNull(5)?.qValue ?: 0f
            ),
            PresetEqBand(
                EnumPresetEQBandType.HIGH_SHELF_FILTER,
                presetDatum?.params?.getOrNull(6)?.gain ?: 0f,
                presetDatum?.params?.getOrNull(6)?.frequency ?: sevenBandFrequencies[6],
                presetDatum?.params?.getOrNull(6)?.qValue ?: 0f
            )
        )

        // The sample rate defaults to 48000 when the entry gives none.
        return CustomFullEq(
            EnumBandCount.PARAMETER_BAND_7,
            presetDatum?.sampleRate ?: 48000,
            bands,
            presetDatum?.displayName ?: ""
        )
    }

    /**
     * The band count comes from the number of params, falling back to five-band when
     * findByIntValue finds no match. The band list still holds every param. An unknown filter type
     * becomes a low shelf, and a missing frequency becomes 0 rather than a table value.
     */
    private fun buildPresetEq(eqCategory: EnumEQCategory, presetDatum: PresetEQDataConfig?): EqPreset2? {
        if (presetDatum == null) {
            return null
        }
        return EqPreset2(
            eqCategory,
            EnumBandCount.findByIntValue(presetDatum.params?.size) ?: EnumBandCount.PARAMETER_BAND_5,
            presetDatum.sampleRate ?: 48000,
            presetDatum.params?.map {
                PresetEqBand(
                    EnumPresetEQBandType.findByName(it.type) ?: EnumPresetEQBandType.LOW_SHELF_FILTER,
                    it.gain ?: 0f,
                    it.frequency ?: 0f,
                    it.qValue ?: 0f
                )
            } ?: emptyList(),
            presetDatum.displayName ?: ""
        )
    }

    /**
     * Uses the first CustomEQ in the product's list and reads the frequency field of the band at
     * index. It returns null when there are no presets, no custom entry, or index is out of range.
     */
    fun getBandGain(context: Context?, pid: String, index: Int): Float? {
        val presetList = getPresets(context, pid) ?: return null
        val customEq = presetList.filterIsInstance<CustomEQ>().getOrNull(0) ?: return null
        return customEq.bands?.getOrNull(index)?.frequency
    }

    /**
     * Returns the name of the first setting whose category matches, or null if there is none.
     */
    fun getPresetName(context: Context?, pid: String, targetEQ: EnumEQCategory): String? {
        return getPresets(context, pid)?.firstOrNull { it.category == targetEQ }?.displayName
    }
}
