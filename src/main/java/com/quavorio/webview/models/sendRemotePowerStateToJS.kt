package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.RemotePowerState

/**
     * 向 JS 端发送遥控电源状态
     * 
     * @param isOn 是否开机
     * @param source 状态来源
     */
     fun sendRemotePowerStateToJS(isOn: Boolean, source: String) {
        DebugLog.d("PortableV5HybridViewModel", "sendRemotePowerStateToJS isOn=$isOn source=$source")
        
        // source is passed through unchecked alongside isOn, so any string, including empty,
        // reaches notifyRemotePowerState.
        val status = RemotePowerState(isOn, source)
        DebugLog.d("PortableV5HybridViewModel", "sendRemotePowerStateToJS status == ${Tools.toJsonString(status)}")
        notifyRemotePowerState(status)
    }
