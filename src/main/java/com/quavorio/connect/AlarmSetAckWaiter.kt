/*
 * Completes a suspended alarm-set call with true once the device sends a reply that passes
 * isSuccessResponse. The waiter listens on the CalvoLinDevice, ignores every other reply, and
 * detaches itself before resuming.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetAlarmInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.debug
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetAlarmInfoCommand.Companion.isSuccessResponse

internal class AlarmSetAckWaiter(
    private val tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = ExceptionFilterNeg119, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Any other reply leaves the waiter attached, so it keeps waiting for a later success.
        if (receivedCommand.isSuccessResponse()) {
            tag.debug(log = AlarmSetAckLogMessage)
            // Detaching first stops later exchanges from reaching this already finished waiter.
            calvoLinDevice.removeListener(this)
            with(Tools) { continuation.safeResume(true) }
        }
    }
}
