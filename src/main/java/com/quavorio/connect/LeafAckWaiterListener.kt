package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetAuthCommand.Companion.isAuthResponse
import com.quavorio.command.calvolin.gatt.SetAuthCommand.Companion.isAuthSuccess
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * Waits for the SetAuthCommand reply and resumes with whether it reports success.
 */
internal class LeafAckWaiterListener(
    logTag: String,
    private val device: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matchError: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(logTag, device, continuation, false, matchError, protocol) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isAuthResponse()) {
            this.device.removeListener(this)
            Tools.safeResume(continuation, receivedCommand.isAuthSuccess())
        }
    }
}

/** No error code is given for these waits: like the sibling waits with `{ false }`, no error ends them. */
internal object BravoNixStatusMatcher : (Exception) -> Boolean by { false }
internal object AuthResultMatcher : (Exception) -> Boolean by { false }

/**
 * The portable twin of [LeafAckWaiterListener]: waits for the portable SetAuthCommand's reply
 * (0xF2) of a [V2DeviceProxy] and resumes with whether it reports success.
 */
internal class PortableAuthWaiter(
    logTag: String,
    private val proxy: V2DeviceProxy,
    private val pending: CancellableContinuation<Boolean>,
    protocol: Int,
) : PortableConnectAwaiter<Boolean>(logTag, proxy, pending, false, AuthResultMatcher, protocol) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // the portable answers its SetAuthCommand with 0xF2: success when payload byte 0 is 0
        if (receivedCommand.commandID == 0xF2.toByte()) {
            proxy.removeListener(this)
            Tools.safeResume(pending, receivedCommand.payload?.getOrNull(0) == 0.toByte())
        }
    }
}
