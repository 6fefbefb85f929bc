/*
 * Waits until the device has sent both a light info reply and a light info command, then completes
 * the continuation with true through Tools.safeResume. Two flags carry progress between calls to
 * onCommandExchanged, so the two commands can arrive in either order and in separate callbacks.
 * Commands that match neither test change nothing.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand.Companion.isLightInfo
import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand.Companion.isLightInfoReply

internal class LightInfoAckWaiter2(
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
     * Neither flag is ever reset, so a reply seen on an earlier callback still counts when the
     * other command arrives later.
     */
    private var lightInfoAcked = false
    private var inactivePatternsAcked = false

    // Resumes only once both the light info and the inactive patterns have been acked.
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // The reply test runs first, so a command that passes both tests sets only lightInfoAcked.
        // For example, a reply followed by a light info command sets lightInfoAcked on the first
        // call and inactivePatternsAcked on the second, and the second call resumes.
        if (receivedCommand.isLightInfoReply()) {
            DebugLog2.debug(tag, LightInfoAckLog)
            lightInfoAcked = true
        } else if (receivedCommand.isLightInfo()) {
            DebugLog2.debug(tag, InactivePatternsAckLog)
            inactivePatternsAcked = true
        }
        if (lightInfoAcked && inactivePatternsAcked) {
            DebugLog2.info(tag, LightInfoCollectedLog)
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
