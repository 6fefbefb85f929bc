package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.PowerStatusState

/**
     * 向 JS 端发送电源状态
     */
    fun sendPowerStatusToJS(isOn: Boolean) {
        DebugLog.d("PortableV5HybridViewModel", "sendPowerStatusToJS isOn=$isOn")
        
        val state = PowerStatusState(isOn)
        // Logs the JSON form of the same state object passed to notifyPowerStatus.
        DebugLog.d("PortableV5HybridViewModel", "sendPowerStatusToJS state == ${Tools.toJsonString(state)}")
        notifyPowerStatus(state)
    }
