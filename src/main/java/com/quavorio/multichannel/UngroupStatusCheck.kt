/*
 * Sends an ungroup command to a device, waits for its connection status report and tells the view
 * model the outcome. A status that is still on counts as failure and off as success. If no report
 * arrives in time, neither outcome is signalled.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

internal suspend fun runUngroupStatusCheck(model: UngroupViewModel) {
    // The device must be a CamV5DeviceInfo here and a V5DeviceSession below, or the casts throw
    // ClassCastException.
    val dev = model.device as CamV5DeviceInfo
    DebugLog2.debug("UngroupViewModel") {
        "ungrouping() >>> start to ungroup device[${dev.getDeviceName()}] "
    }
    dev.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5GroupAction(false)), dev.isBtBusy())

    val device = model.device as V5DeviceSession<*>
    val completion = CompletableDeferred<V5LLSConnectionStatus>()
    val listener = UngroupingLlsStatusListener(device, completion)
    // Wait up to 6 seconds for the device to report its connection status
    val reply = try {
        // Any exception, including the timeout after 6000 ms, unregisters the listener and yields
        // null.
        device.addListener(listener)
        withTimeout(6000L) { completion.await() }
    } catch (ex: Throwable) {
        device.removeListener(listener)
        null
    }
    if (reply != null) {
        val payload = reply as V5LLSConnectionStatus
        DebugLog2.debug("UngroupViewModel") {
            "ungrouping() >>> response received device[${dev.getDeviceName()}] == ${payload}"
        }
        if (payload.isOn) {
            model.ungroupFail()
        } else {
            model.ungroupSuc()
        }
    }
}
