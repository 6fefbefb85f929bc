package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * Waits for a SetRadioInfo reply from calvoLin and resumes with true when one arrives. The tag,
 * timeout and error mapping go to CommandAwaiterBase with throws = false.
 */
internal class SetRadioInfoWaiter(
    tag: String,
    val calvoLin: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    timeoutMillis: Int,
    errorMapper: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(
    logTag = tag,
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
        // Other received commands leave the wait pending. sendCommand is not compared, so the type
        // of the reply alone decides the match.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            calvoLin.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
