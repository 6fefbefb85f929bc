/*
 * Waits for a dev-info response and, once it arrives, clears party state before resuming with
 * true. The reset runs on the main device and, when given, on secondDevice, setting
 * PARTY_CONNECT_OFF and clearing group info on each. Failure and timeout handling stay in the base
 * class.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.GroupCommand
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse

internal class SetDevInfoAckWaiter(tag: String,
                                   private val calvoLinDevice: CalvoLinDevice,
                                   private val continuation: CancellableContinuation<Boolean>,
                                   timeout: Int,
                                   private val secondDevice: CalvoLinDevice?,
                                   mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = mapper, protocol = timeout) {

    /**
     * The parameter shadows the field so one reset serves both devices. A null btDevice skips both
     * steps.
     */
    private fun resetPartyDevice(calvoLinDevice: CalvoLinDevice) {
        calvoLinDevice.btDevice?.updatePartyConnectStatus(PartyConnectStatus.PARTY_CONNECT_OFF)
        // with(GroupCommand) brings the clearGroupInfo extension into scope for the BT device.
        calvoLinDevice.btDevice?.let { with(GroupCommand) { it.clearGroupInfo() } }
    }

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // State is reset before the listener is removed and the caller resumed, so the caller
        // continues only after both devices are cleared.
        if (receivedCommand.isDevInfoResponse()) {
            resetPartyDevice(calvoLinDevice)
            secondDevice?.let {
                resetPartyDevice(it)
            }
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
