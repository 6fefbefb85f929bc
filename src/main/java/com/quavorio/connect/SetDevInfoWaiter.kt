package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse

/**
 * Waits for a SetDevInfo reply from calvoLin and resumes with true when one is received. Timeout
 * and error mapping go to CommandAwaiterBase with throws = false.
 */
internal class SetDevInfoWaiter(
    val calvoLin: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeoutMillis: Int,
    errorMapper: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(
    device = calvoLin,
    continuation = continuation,
    defaultValue = false,
    exceptionFilter = errorMapper,
    protocol = timeoutMillis
) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // Any other received command is ignored and the wait continues. sendCommand is not
        // checked, so the reply type alone decides the match.
        if (receivedCommand.isDevInfoResponse()) {
            calvoLin.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
