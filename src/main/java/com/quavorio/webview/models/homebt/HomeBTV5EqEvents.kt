package com.quavorio.webview.models.homebt

import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import com.google.gson.JsonObject
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.EQStatusEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.SetEQ
import com.ralteto.one.configuration.impl.ConfigurationImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The speaker's EQ presets from its product's cloud config, as the V5 pages list them; none without them.
 * A page opened before the app has fetched them (its first start) fetches them here.
 */
private suspend fun HomeBTV5HybridViewModel.presetEqList(): List<V5EqInfo> {
    val pid = device.deviceId ?: return emptyList()
    if (ProductConfigHelper.getPresetEqList(pid) == null) {
        ConfigurationImpl.postPresetEqRequest(ProductConfigHelper.getProductBaseUrl(pid) + "preset_eq.json")
    }
    return ProductConfigHelper.getPresetEqList(pid)
        ?.map { V5EqInfo.fromCloudPreset(it, false, EQStatusEnum.Active) }
        .orEmpty()
}

/** The speaker's current EQ, asked as the V5 pages ask it; null when no answer comes within 6 s. */
private suspend fun HomeBTV5HybridViewModel.fetchCurrentEq(): V5EqInfo? {
    val completer = CompletableDeferred<V5EqInfoWrap>()
    val listener = EqInfoWrapListener(device, completer)
    device.addListener(listener)
    device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CURRENT_EQ)), device.isBtBusy())
    // The listener removes itself on an answer; without one it is removed here.
    val wrap = try {
        withTimeoutOrNull(6000L) { awaitEqInfoWrap(completer) }
    } finally {
        if (!completer.isCompleted) device.removeListener(listener)
    }
    return wrap?.info
}

/**
 * The page's "getEQ": the presets, the one the speaker plays carrying the speaker's bands; a
 * custom EQ (CUSTOM or CUSTOM_EQ) is reported as "CUSTOM".
 */
internal suspend fun HomeBTV5HybridViewModel.handleGetEQ(callback: (String, String?, Any?) -> Unit) {
    val info = fetchCurrentEq()
    if (info == null) {
        callback("-1", "fail to get eq info", null)
        return
    }
    val isPreset = info.category != EQCategoryEnum.CUSTOM_EQ && info.category != EQCategoryEnum.CUSTOM
    val current = if (isPreset) info.category else EQCategoryEnum.CUSTOM
    val eqList = presetEqList().map { preset ->
        val bands = if (preset.category == current) info.bandInfos else preset.bandInfos
        EQItem(preset.name, preset.category.name, bands.map { it.frequency.toInt() }, bands.map { it.gain.toDouble() })
    }
    callback("0", null, Tools.toJsonObject(GetEQ(true, if (isPreset) info.category.name else "CUSTOM", "CUSTOM", eqList)))
}

/** The page's "setEQ": a preset by its name, or the custom preset with the page's gains. */
internal suspend fun HomeBTV5HybridViewModel.handleSetEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
    val setEQ = JsonUtils.fromJson(data?.toString(), SetEQ::class.java)
    val presets = presetEqList()
    val selected = if (setEQ?.eqId == "CUSTOM") {
        presets.find { it.category == EQCategoryEnum.CUSTOM }?.apply {
            bandInfos.forEachIndexed { index, band -> setEQ.gains?.getOrNull(index)?.let { band.gain = it.toFloat() } }
        }
    } else {
        presets.find { it.category.name == setEQ?.eqId }
    }
    if (selected == null) {
        callback("-1", "didn't find target eq item match id[${setEQ?.eqId}]", null)
        return
    }
    device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoWrap(selected)), device.isBtBusy())
    callback("0", null, null)
}
