/*
 * Waits on a CalvoLinDevice for a reply that carries extra info "65", then completes a Boolean
 * continuation with true.
 */
package com.quavorio.connect

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class AckWithExtraInfoCallback(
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
        // Checks run in order: command ID 0x12 first, then the GeneralGattCommand type check,
        // which smart-casts receivedCommand so that getExtraInfo can be called on it.
        fun hasExtraInfo65(receivedCommand: BleCommand): Boolean {
            if (receivedCommand.commandID != 0x12.toByte()) return false
            if (receivedCommand !is GeneralGattCommand) return false
            if (receivedCommand.getExtraInfo("65") == null) return false
            return true
        }

        // Replies that don't match are ignored and the listener stays registered. On a match the
        // listener is removed before resuming, so later exchanges no longer reach this awaiter.
        if (hasExtraInfo65(receivedCommand)) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
