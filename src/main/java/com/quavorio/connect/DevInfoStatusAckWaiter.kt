/*
 * Waits for a device-info acknowledgement in one of two modes, chosen by expectedStatus. With no
 * expected status, the first dev-info response completes the wait. With one, only a party-connect
 * status change to that value does. Either path unregisters the listener and resumes with true,
 * and timeout and errors stay with the base.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse

internal class DevInfoStatusAckWaiter(private val calvoLinDevice: CalvoLinDevice,
                                      private val continuation: CancellableContinuation<Boolean>,
                                      timeout: Int,
                                      private val expectedStatus: PartyConnectStatus?,
                                      mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(device = calvoLinDevice, continuation = continuation, defaultValue = false, exceptionFilter = mapper, protocol = timeout) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // A non-null expectedStatus makes dev-info responses irrelevant here, even valid ones.
        if (expectedStatus == null && receivedCommand.isDevInfoResponse()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }

    /**
     * With expectedStatus null this never matches, because a non-null status is compared with
     * null. With PARTY_CONNECT_OFF expected, only an update to PARTY_CONNECT_OFF completes the
     * wait.
     */
    override fun onPartyConnectStatusChanged(partyConnectStatus: PartyConnectStatus) {
        if (expectedStatus == partyConnectStatus) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
