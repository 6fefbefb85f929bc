/*
 * Holds a caller suspended until a reply passes GetFeedbackToneCommand's isValidResponse check,
 * then unregisters from the device and resumes with true. The base class owns the false default,
 * the timeout and the error filter.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.GetFeedbackToneCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.GetFeedbackToneCommand.Companion.isValidResponse

internal class FeedbackToneAckWaiter(tag: String,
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
        // This check is the GetFeedbackToneCommand extension, not FactoryResetCommand's extension
        // of the same name; the import decides which one applies.
        if (receivedCommand.isValidResponse()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
