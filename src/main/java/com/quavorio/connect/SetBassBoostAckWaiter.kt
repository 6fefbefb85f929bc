package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetBassBoostCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetBassBoostCommand.Companion.isBassBoostResponse

/**
 * Waits for the bass boost ack. No tag is passed, so the base uses its own default.
 */
internal class SetBassBoostAckWaiter(
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeout: Int,
    mapper: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(device = calvoLinDevice, continuation = continuation, defaultValue = false, exceptionFilter = mapper, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // Only the SetBassBoostCommand ack resumes. Other received commands are ignored.
        if (receivedCommand.isBassBoostResponse()) {
            calvoLinDevice.removeListener(this)
            // Resumes with true. The false default belongs to the base class.
            Tools.safeResume(continuation, true)
        }
    }
}
