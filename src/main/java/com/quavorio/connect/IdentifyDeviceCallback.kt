/*
 * Completes a Boolean continuation with true once IdentifyDeviceCommand.matches accepts a command
 * received on the device, and ignores every other reply.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.IdentifyDeviceCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class IdentifyDeviceCallback(
    private val device: CalvoLinDevice,
    private val cont: CancellableContinuation<Boolean>,
    protocol: Int,
    tester: (Exception) -> Boolean,
) : CommandAwaiterBase<Boolean>(null, device, cont, false, tester, protocol) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // On a match the listener is removed before resuming, so no later exchange reaches this
        // awaiter. The base gets a null tag.
        if (IdentifyDeviceCommand.matches(receivedCommand)) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
