/*
 * Records the bedside lamp state in the model's luxuryState and sends it to the web page as a
 * bedsideLampOn JSON event.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.BedsideLampOn

/**
 * 通知bedside lamp状态变化
 * @param isOn true表示开灯中，false表示关灯中
 */
internal fun notifyBedSideLampStatus(isOn: Boolean, model: LuxuryV5HybridViewModel) {
    try {
        DebugLog.debug("LuxuryV5HybridViewModel", "notifyBedSideLampStatus() >>> isOn: $isOn")
        val payload = BedsideLampOn(isOn)
        // The state is stored before the bridge call, so it is kept even when webBridge is null;
        // any throwable is logged and not rethrown.
        model.luxuryState.isBedSideLampOn = isOn
        model.webBridge?.onJsonEvent("bedsideLampOn", Tools.toJsonObject(payload))
    } catch (e: Throwable) {
        DebugLog.error("LuxuryV5HybridViewModel", "notifyBedSideLampStatus() >>> error: $e")
    }
}
