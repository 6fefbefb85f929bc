/*
 * Completes a boolean wait when a received command satisfies SetRadioInfoCommand.matches, passing
 * false and the code 119 matcher B to the base class.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class RadioInfoWaitCallbackB(
    logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCode119MapperB,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol) {
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        // Any other response leaves the continuation untouched. On a match the listener is removed
        // first, then the coroutine resumes with true.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            portableDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
