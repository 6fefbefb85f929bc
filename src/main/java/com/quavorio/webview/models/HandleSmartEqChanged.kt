package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5SmartEQ
import com.quavorio.webview.SmartEQ
import com.quavorio.webview.SmartEQPayload

/**
 * Handles V5 device SmartEQ changed notification.
 * Notifies the UI of SmartEQ state changes.
 */
internal suspend fun PortableV5HybridViewModel.handleSmartEqChanged(smartEQ: V5SmartEQ) {
    DebugLog.debug("PortableV5HybridViewModel", "onSmartEQChanged() >>> isOn: ${smartEQ.value}")
    // The value is forwarded as the on/off flag. If webBridge is null, the event is dropped.
    val isOn = smartEQ.value
    // Notify the UI via web event
    webBridge?.onJsonEvent(
        "setSmartEQInfo",
        Tools.toJsonObject(SmartEQPayload(SmartEQ(isOn)))
    )

}
