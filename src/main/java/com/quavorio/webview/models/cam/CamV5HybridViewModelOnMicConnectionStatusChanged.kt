/*
 * Converts the portable mic enable flag into a JaldeTraMicStatus and hands it to
 * notifyJaldeTraMicStatus2.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.JaldeTraMicStatus

internal fun CamV5HybridViewModel.handleMicConnectionStatus(status: V5PortableMicConnectionStatus) {
    DebugLog.debug(
        "CamV5HybridViewModel",
        "onMicConnectionStatusChanged() >>> status: ${status.enable}"
    )

    // True maps to the ON value and false to the OFF value, and the constructor receives the
    // enum's value rather than the enum itself.
    val jaldeTraMicStatus = JaldeTraMicStatus(
        (if (status.enable) {
            V5PortableMicConnectionStatus.Status.ON
        } else {
            V5PortableMicConnectionStatus.Status.OFF
        }).value
    )
    DebugLog.debug(
        "CamV5HybridViewModel",
        "onMicConnectionStatusChanged status == ${Tools.toJsonObject(jaldeTraMicStatus)}"
    )
    notifyJaldeTraMicStatus2(jaldeTraMicStatus)
}
