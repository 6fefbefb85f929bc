/*
 * Waits for a simple EQ acknowledgement, then stops listening and completes the continuation with
 * true through Tools.safeResume. Commands that fail isSimpleEqAck are ignored.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetSimpleEQCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.SetSimpleEQCommand.Companion.isSimpleEqAck

/**
 * No logTag is passed, so the superclass's default for that parameter applies. This waiter takes
 * no tag and logs nothing.
 */
internal class SimpleEqAckWaiter(
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: (Exception) -> Boolean
) : CalvoLinConnectAwaiter<Boolean>(
    calvoLinDevice = calvoLinDevice,
    continuation = continuation,
    errorResult = false,
    matcher = matcher,
    protocol = protocol
) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isSimpleEqAck()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
