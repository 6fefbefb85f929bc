/*
 * Waits for the device's alarm info response and then completes the continuation with true through
 * Tools.safeResume. The superclass, CalvoLinConnectAwaiter, receives false as the error result
 * along with the caller's exception matcher and protocol. onCommandExchanged inspects each
 * exchanged command and ignores any that fail isAlarmInfoResponse, so waiting goes on until the
 * response arrives.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqAlarmInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqAlarmInfoCommand.Companion.isAlarmInfoResponse

internal class AlarmInfoAckWaiter(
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
        if (receivedCommand.isAlarmInfoResponse()) {
            DebugLog2.debug(tag, AlarmInfoAckLog)
            // Unregisters before resuming, so no later exchange reaches this waiter.
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
