/*
 * Which event ends the wait depends on status. When status is null, a dev info response ends it.
 * When status is set, a party connect status change equal to it ends it. Either way the listener
 * is removed and the Boolean continuation resumes with true.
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

internal class SetDevInfoStatusCallback(
    private val device: CalvoLinDevice,
    private val cont: CancellableContinuation<Boolean>,
    protocol: Int,
    private val status: PartyConnectStatus?,
    tester: (Exception) -> Boolean,
) : CommandAwaiterBase<Boolean>(null, device, cont, false, tester, protocol) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // With a non-null status this branch ignores dev info responses entirely. Only
        // onPartyConnectStatusChanged can finish the wait then.
        if (status == null
            && receivedCommand.isDevInfoResponse()
        ) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }

    override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
        // The parameter shadows the field, so this.status is the expected value. The == here
        // compares with equals, and any other status is ignored.
        if (this.status == status) {
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}
