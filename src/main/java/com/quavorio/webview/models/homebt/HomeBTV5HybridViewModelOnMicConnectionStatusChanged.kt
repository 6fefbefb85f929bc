/*
 * Turns the device's portable mic flag into an ON or OFF status value, wraps it in
 * JaldeTraMicStatus and hands it to notifyJaldeTraMicStatus2.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.JaldeTraMicStatus

internal fun HomeBTV5HybridViewModel.onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onMicConnectionStatusChanged() >>> status: ${micStatus.enable}")
    // True maps to Status.ON and false to Status.OFF, and only the enum's value goes into the
    // payload.
    val status = if (micStatus.enable) V5PortableMicConnectionStatus.Status.ON else V5PortableMicConnectionStatus.Status.OFF
    val currentStatus = JaldeTraMicStatus(status.value)
    DebugLog.debug("HomeBTV5HybridViewModel", "onMicConnectionStatusChanged status == ${Tools.toJsonObject(currentStatus)}")
    notifyJaldeTraMicStatus2(currentStatus)
}
