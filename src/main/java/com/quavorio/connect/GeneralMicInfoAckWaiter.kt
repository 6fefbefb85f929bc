/*
 * Suspends until a general mic info reply arrives, then logs, unregisters and resumes with true.
 * Other replies are skipped, and completion by timeout or error is left to the base.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqGeneralMicInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqGeneralMicInfoCommand.Companion.isGeneralMicInfo

/**
 * Waits for the general mic info ack and logs it with the JaldeTra mic message.
 */
internal class GeneralMicInfoAckWaiter(private val tag: String,
                                       private val device: CalvoLinDevice,
                                       private val continuation: CancellableContinuation<Boolean>,
                                       timeout: Int,
                                       mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(tag, device, continuation, false, exceptionFilter = mapper, protocol = timeout) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isGeneralMicInfo()) {
            // The tag is stored as a property so this debug call can reuse it; DebugLog2 receives
            // the message provider, not a built string.
            DebugLog2.debug(tag, JaldeTraMicInfoLogMessage)
            // The callback parameter device shadows the field, so this.device is needed to reach
            // the CalvoLinDevice rather than the BaseBTDevice argument.
            this.device.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
