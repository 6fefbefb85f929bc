/*
 * Completes a suspended radio-info set call with true once SetRadioInfoCommand.matches accepts a
 * received command. Every other command is ignored and the waiter stays attached to the
 * CalvoLinDevice.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class RadioInfoAckWaiterA(
    tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = ExceptionFilterRadio119A, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Only the received command is tested; what was sent plays no part in the match.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            // Removes this waiter from the device before the continuation is resumed.
            calvoLinDevice.removeListener(this)
            with(Tools) { continuation.safeResume(true) }
        }
    }
}
