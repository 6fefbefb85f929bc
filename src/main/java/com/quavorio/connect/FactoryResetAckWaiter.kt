/*
 * Holds a caller suspended until a reply passes FactoryResetCommand's isValidResponse check, then
 * unregisters from the device and resumes with true. The base class owns the false default, the
 * timeout and the error filter.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.FactoryResetCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.FactoryResetCommand.Companion.isValidResponse

internal class FactoryResetAckWaiter(tag: String,
                                     private val calvoLinDevice: CalvoLinDevice,
                                     private val continuation: CancellableContinuation<Boolean>,
                                     timeout: Int,
                                     mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = mapper, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // Replies that fail the check are ignored, and the waiter stays registered.
        if (receivedCommand.isValidResponse()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
