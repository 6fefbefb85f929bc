/*
 * Waits until SetRadioInfoCommand.matches accepts an exchanged command, then stops listening and
 * completes the continuation with true through Tools.safeResume. It logs nothing itself: tag is
 * only passed on as the superclass's logTag. The superclass also receives false, the matcher and
 * the protocol.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class RadioInfoAckWaiter(
    tag: String,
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
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
