/*
 * Resumes the waiting coroutine with true as soon as SetRadioInfoCommand.matches accepts a
 * received command. The base class is given false and the code 119 matcher A.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class RadioInfoWaitCallback(
    logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCode119MapperA,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol) {
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        // Non-matching responses are ignored and the wait stays pending. A match detaches the
        // listener before resuming.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            portableDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
