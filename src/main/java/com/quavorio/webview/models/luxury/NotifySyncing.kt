/*
 * Sends the sync start or end state to the web page as a syncing JSON event; unlike the lamp
 * notifier, it stores nothing on the model.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.Syncing

/**
 * 通知开始同步状态变化
 * @param isSyncing true表示开始同步，false表示结束同步
 */
internal fun notifySyncing(isSyncing: Boolean, model: LuxuryV5HybridViewModel) {
    try {
        DebugLog.debug("LuxuryV5HybridViewModel", "notifySyncing() >>> isSyncing: $isSyncing")
        val payload = Syncing(isSyncing)
        // Nothing is sent when webBridge is null.
        model.webBridge?.onJsonEvent("syncing", Tools.toJsonObject(payload))
    } catch (e: Throwable) {
        DebugLog.error("LuxuryV5HybridViewModel", "notifySyncing() >>> error: $e")
    }
}
