/*
 * Turns a portable-mic connection update into a JaldeTraMicStatus. The boolean enable flag picks
 * the ON or OFF enum, and that enum's value goes to notifyJaldeTraMicStatus2. Nothing is stored
 * between calls.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.webview.JaldeTraMicStatus

/**
 * Extension function to handle mic connection status change from LuxuryV5HybridViewModel
 */
internal fun LuxuryV5HybridViewModel.handleMicConnectionStatus(micStatus: V5PortableMicConnectionStatus) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onMicConnectionStatusChanged() >>> status: ${micStatus.enable}")

    // Always notify JavaScript of the current status change
    val jaldeTraMicStatus = JaldeTraMicStatus(
        status = (
            if (micStatus.enable)
                V5PortableMicConnectionStatus.Status.ON
            else
                V5PortableMicConnectionStatus.Status.OFF
            ).value
    )
    // The JSON conversion here only feeds the log line. The object passed on below is the
    // JaldeTraMicStatus itself, not this serialized form.
    DebugLog.debug("LuxuryV5HybridViewModel", "onMicConnectionStatusChanged status == ${com.quavorio.discover.util.Tools.toJsonObject(jaldeTraMicStatus)}")
    notifyJaldeTraMicStatus2(jaldeTraMicStatus)
}
