/*
 * Stores the bedside lamp state in playInfoHolder and pushes it to the WebView as a
 * "bedsideLampOn" JSON event, logging and swallowing any throwable.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.BedsideLampOn

/**
 * NotifyBedSideLampStatus.kt
 *
 * 通知 WebView 床头灯状态变化。
 *
 * @param isOn 床头灯是否开启。
 */
fun HomeBTV5HybridViewModel.notifyBedSideLampStatus(isOn: Boolean) {
    try {
        DebugLog.debug("HomeBTV5HybridViewModel", "notifyBedSideLampStatus() >>> isOn: $isOn")

        val bedsideLampOn = BedsideLampOn(isOn)
        playInfoHolder.setBedsideLampOn(isOn)
        // The holder is already updated, so the state is kept even when webBridge is null and no
        // event goes out.
        webBridge?.onJsonEvent("bedsideLampOn", Tools.toJsonObject(bedsideLampOn))
    } catch (ex: Throwable) {
        DebugLog.error("HomeBTV5HybridViewModel", "notifyBedSideLampStatus() >>> error: $ex")
    }
}
