/*
 * Completes a Boolean continuation with true when a received command passes isDevInfoResponse, an
 * extension imported from SetDevInfoCommand's companion.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse

internal class SetDevInfoCallback(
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
        // Only a matching reply removes the listener, and any other command leaves it waiting.
        // Removal comes before the resume so later exchanges are not delivered here.
        if (receivedCommand.isDevInfoResponse()) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
