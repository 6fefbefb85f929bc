/*
 * Handles the broadcast sources a device has scanned. The suspend overload queries the selected
 * device with a timeout and maps each broadcast object to a broadcaster. On the main dispatcher,
 * it then calls the one-argument overload, which stores the result in nearbyInfo and sends it on.
 */
package com.quavorio.webview.models

import app.thread.AppDispatchers
import com.quavorio.command.one.bean.BravonixBroadcastObject
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.connect.syncGetScanningBravonixBroadcastWithTimeout
import com.quavorio.log.DebugLog2
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import kotlinx.coroutines.withContext

internal fun OneBravonixAssistantHybridViewModel.notifyScanningBravonixBroadcast(nearbyBravonixBroadcastInfo: JSNearbyBravonixBroadcasterInfo) {
    // This is stored before notifying, so nearbyInfo already holds this list when
    // notifyNearbyBravonixBroadcasters2 runs.
    nearbyInfo = nearbyBravonixBroadcastInfo
    notifyNearbyBravonixBroadcasters2(nearbyBravonixBroadcastInfo)
}

/**
 * 通知扫描到的广播源列表
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 */
internal suspend fun OneBravonixAssistantHybridViewModel.notifyScanningBravonixBroadcast() {
    val responseGet: GetScanningBravonixBroadcastResponse? = selectedDevice?.let { device ->
        device.syncGetScanningBravonixBroadcastWithTimeout("OneBravonixAssistantHybridViewModel")
    }
    DebugLog2.d(tag = "OneBravonixAssistantHybridViewModel") {
        "notifyScanningBravonixBroadcast() >>> responseGet: $responseGet"
    }
    // 无响应或无广播列表时不通知
    val broadcasts: List<BravonixBroadcastObject> =
        responseGet?.data?.broadcasts ?: return
    // An empty broadcasts list still produces a notification with no broadcasters; only a null
    // response, data or list returns early.
    val jsInfo = JSNearbyBravonixBroadcasterInfo(broadcasts.map { it.toBroadcaster() })
    withContext(context = AppDispatchers.mainDispatcher) {
        // Passing jsInfo selects the one-argument overload, so this is not a recursive call.
        notifyScanningBravonixBroadcast(jsInfo)
    }
}
