/*
 * Routes a product-setting response to the web bridge. A flex-listening entry is converted and
 * sent as a broadcastingInfo event. Otherwise, a pure-voice entry updates the player view model's
 * soundbar feature and sends it as a soundbarFeature event. Any other response is only logged, and
 * a null response does nothing.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BeanMap

/**
 * Notify product setting.
 *
 * On prod setting, it could be:
 * 1. flexListening
 * 2. pureVoice
 * 3. others.
 *
 * So call other relevant actions from here.
 *
 * @param response The response.
 */
fun notifyProdSetting(model: OneHybridViewModel, response: ProdSettingResponse<String, String>?) {
    response?.let {
        // Flex listening is checked first, so a response holding both keys emits only
        // broadcastingInfo.
        if (it.containsKey(ProdSetting.FlexListening.value)) {
            val flexListening = BeanMap.toFlexListening(response = it)
            DebugLog2.debug("OneHybridViewModel") { "notifyBroadcastingByUpnp: $flexListening" }
            val jsonObj = with(Tools) { flexListening.toJsonObject() }
            // When webBridge is null, the event is dropped without any log.
            model.webBridge?.onJsonEvent(api = "broadcastingInfo", payload = jsonObj)
        } else if (it.containsKey(ProdSetting.PureVoice.value)) {
            val getPlayerViewModel = model.playerViewModel
            val jsSoundbarFeature = getPlayerViewModel.jsSoundbarFeature

            // The player view model is replaced with nested copies rather than mutated, and it is
            // reassigned before serialising, so the sent payload carries the new supportFeatureG
            // flag.
            model.playerViewModel = getPlayerViewModel.copy(
                jsSoundbarFeature = jsSoundbarFeature.copy(
                    supportFeatureG = with(BeanMap) { it.isPureVoiceEnabled() },
                )
            )
            val jsonObj = with(Tools) { model.playerViewModel.jsSoundbarFeature.toJsonObject() }
            model.webBridge?.onJsonEvent(api = "soundbarFeature", payload = jsonObj)
        } else {
            DebugLog2.debug("OneHybridViewModel") {
                "notifyProdSetting() >>> [${model.selectedDevice.uuid}] for other situations, no action is needed at this time."
            }
        }
    }
}
