/*
 * Waits for an auto standby timer response and then completes the continuation with true through
 * Tools.safeResume. Every exchanged command passes through onCommandExchanged. The response sets a
 * flag, and the check that follows it does the unregistering and resuming.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqAutoStandbyTimerCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqAutoStandbyTimerCommand.Companion.isStandbyTimerResponse

internal class AutoStandbyTimerAckWaiter(
    private val tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: (Exception) -> Boolean
) : CalvoLinConnectAwaiter<Boolean>(
    logTag = tag,
    calvoLinDevice = calvoLinDevice,
    continuation = continuation,
    errorResult = false,
    matcher = matcher,
    protocol = protocol
) {
    /**
     * Never reset here, so once it is true the check below passes on this callback and on any
     * later one.
     */
    private var studioLightInfoAcked = false

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isStandbyTimerResponse()) {
            DebugLog2.debug(tag, StudioLightInfoAckLog)
            studioLightInfoAcked = true
        }
        // Runs on every callback, including the one that set the flag, so the response's own
        // callback resumes at once.
        if (studioLightInfoAcked) {
            DebugLog2.info(tag, StudioLightCollectedLog)
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
