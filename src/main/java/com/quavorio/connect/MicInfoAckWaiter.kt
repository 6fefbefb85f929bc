/*
 * Waits for the mic info acknowledgement and then completes the continuation with true through
 * Tools.safeResume. The superclass receives false as the error result along with the caller's
 * matcher and protocol. onCommandExchanged checks each exchanged command with
 * ReqMicInfoCommand.isMicInfoAck and ignores the rest.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqMicInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class MicInfoAckWaiter(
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
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (ReqMicInfoCommand.isMicInfoAck(receivedCommand)) {
            DebugLog2.debug(tag, MicInfoAckLog)
            // Unregistered before resuming, so this waiter sees no further exchanges.
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
