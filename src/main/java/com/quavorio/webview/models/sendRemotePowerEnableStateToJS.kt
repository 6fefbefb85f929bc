package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.RemotePowerEnableState

/**
     * 向 JS 端发送遥控启用状态
     */
    private fun sendRemotePowerEnableStateToJS(enabled: Boolean) {
        // Private, unlike the other senders, so only callers in this scope can push the
        // remote-enable state.
        DebugLog.d("PortableV5HybridViewModel", "sendRemotePowerEnableStateToJS enabled=$enabled")
        
        val status = RemotePowerEnableState(enabled)
        DebugLog.d("PortableV5HybridViewModel", "sendRemotePowerEnableStateToJS status == ${Tools.toJsonString(status)}")
        notifyRemotePowerEnableState(status)
    }
