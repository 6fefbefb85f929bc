/*
 * Resumes a pending radio-info call with true when SetRadioInfoCommand.matches accepts a received
 * command, detaching from the CalvoLinDevice first. Non-matching commands are ignored and leave
 * the waiter attached.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * Differs from the other radio waiters only in passing ExceptionFilterRadio119D to the base class.
 */
internal class RadioInfoAckWaiterD(
    tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = ExceptionFilterRadio119D, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Only a reply accepted by SetRadioInfoCommand.matches ends this wait.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            // Removes this waiter from the device before the continuation is resumed.
            calvoLinDevice.removeListener(this)
            // true is the only value this class resumes with.
            with(Tools) { continuation.safeResume(true) }
        }
    }
}
