/*
 * Suspends a caller until the device answers with a broadcast response, checking every command
 * exchange reported to this listener. On a match it unregisters and resumes with true. Timeout and
 * errors are left to the base, which gets the supplied mapper and timeout.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetBravonixBroadcasterCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetBravonixBroadcasterCommand.Companion.isBroadcastResponse

/**
 * Waits for the Bravonix broadcaster ack. The base gets false as its default value, and this class
 * only ever resumes with true.
 */
internal class BravonixBroadcasterAckWaiter(private val calvoLinDevice: CalvoLinDevice,
                                           private val continuation: CancellableContinuation<Boolean>,
                                           timeout: Int,
                                           mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(device = calvoLinDevice, continuation = continuation, defaultValue = false, exceptionFilter = mapper, protocol = timeout) {
    /**
     * Only receivedCommand is inspected, and the sent command and the reporting device are
     * ignored. A reply that does not match leaves the listener registered, so later exchanges are
     * still checked.
     */
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isBroadcastResponse()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
