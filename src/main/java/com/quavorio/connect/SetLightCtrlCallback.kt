/*
 * Completes a Boolean continuation with true when a received command passes the matches extension
 * from SetLightCtrlMainSwitchForGen2Command's companion, and logs the ack under logTag.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetLightCtrlMainSwitchForGen2Command.Companion.matches
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class SetLightCtrlCallback(
    private val logTag: String,
    private val device: CalvoLinDevice,
    private val cont: CancellableContinuation<Boolean>,
    protocol: Int,
    tester: (Exception) -> Boolean,
) : CommandAwaiterBase<Boolean>(logTag, device, cont, false, tester, protocol) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // Commands that don't match are ignored. On a match the supplier SetLightCtrlLogMessage is
        // logged, then the listener is removed before the resume.
        if (receivedCommand.matches()) {
            DebugLog2.debug(logTag, SetLightCtrlLogMessage)
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
