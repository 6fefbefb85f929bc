/*
 * Suspends until a reply passes ReqSleepModeInfoCommand's isValidResponse check, then logs
 * SleepModeLogMessage at debug level, unregisters and resumes with true. Replies that do not match
 * are ignored, and the base holds the false default, the timeout and the error mapper.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqSleepModeInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqSleepModeInfoCommand.Companion.isValidResponse

internal class SleepModeInfoAckWaiter(private val tag: String,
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
        if (receivedCommand.isValidResponse()) {
            DebugLog2.debug(tag, SleepModeLogMessage)
            // this.device names the CalvoLinDevice field, because plain device would be the
            // BaseBTDevice callback argument.
            this.device.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
