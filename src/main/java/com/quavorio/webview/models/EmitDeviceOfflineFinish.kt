package com.quavorio.webview.models

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.EmptyEvent

/**
 * The device is only logged. Any device passed here finishes the activity.
 */
internal fun OneBravonixAssistantHybridViewModel.emitDeviceOfflineFinish(device: BaseDevice<*, *, *, *, *, *>) {
    DebugLog2.info(
        "OneBravonixAssistantHybridViewModel",
    ) { "onDeviceOffline() >>> device[${device.getUuid()}] emit finishActivity" }
    getLiveData().postEvent(EmptyEvent.FINISH_ACTIVITY)
}
