/*
 * Completes a Boolean continuation with true once SetRadioInfoCommand.matches accepts a received
 * command. The tag goes only to the base class.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class SetRadioInfoCallback(
    tag: String,
    private val device: CalvoLinDevice,
    private val cont: CancellableContinuation<Boolean>,
    protocol: Int,
    tester: (Exception) -> Boolean,
) : CommandAwaiterBase<Boolean>(tag, device, cont, false, tester, protocol) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // Other replies leave the listener registered. On a match it is removed before resuming,
        // so later exchanges skip it.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
