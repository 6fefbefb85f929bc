/*
 * Logs that an offline device is ending the screen, then posts an empty UI event on the view
 * model's liveData to signal that.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2

internal fun OneBravonixAssistantHybridViewModel.emitDeviceOfflineFinish(device: BaseDevice<*, *, *, *, *, *>) {
    DebugLog2.info(
        "OneBravonixAssistantHybridViewModel",
    ) { "onDeviceOffline() >>> device[${device.getUuid()}] emit finishActivity" }
    liveData.postValue(HybridUiEvent.EmptyEvent)
}
