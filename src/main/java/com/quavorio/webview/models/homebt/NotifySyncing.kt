/*
 * Pushes the syncing flag to the WebView as a "syncing" JSON event, logging any throwable instead
 * of propagating it.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.Syncing

/**
 * NotifySyncing.kt
 *
 * 通知 WebView 同步状态变化。
 *
 * @param isSyncing 是否正在同步。
 */
fun HomeBTV5HybridViewModel.notifySyncing(isSyncing: Boolean) {
    try {
        DebugLog.debug("HomeBTV5HybridViewModel", "notifySyncing() >>> isSyncing: $isSyncing")

        val syncing = Syncing(isSyncing)
        // With a null webBridge nothing is sent and, unlike the lamp status, nothing is stored.
        webBridge?.onJsonEvent("syncing", Tools.toJsonObject(syncing))
    } catch (ex: Throwable) {
        DebugLog.error("HomeBTV5HybridViewModel", "notifySyncing() >>> error: $ex")
    }
}
