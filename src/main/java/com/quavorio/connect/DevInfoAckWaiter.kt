/*
 * Completes a suspended device-info set call with true when a reply passing isDevInfoResponse
 * arrives on the CalvoLinDevice. Until then each exchanged command is checked and ignored if it
 * does not match, and the waiter stays attached.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse

/**
 * The tag is only handed to CommandAwaiterBase, and ExceptionFilterPos19 is the error test given
 * to it.
 */
internal class DevInfoAckWaiter(
    tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = ExceptionFilterPos19, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Only a reply accepted by SetDevInfoCommand.isDevInfoResponse ends this wait.
        if (receivedCommand.isDevInfoResponse()) {
            // Removes this waiter from the device before the continuation is resumed.
            calvoLinDevice.removeListener(this)
            with(Tools) { continuation.safeResume(true) }
        }
    }
}
