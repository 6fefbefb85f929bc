/*
 * Completes a boolean wait when the device answers with command ID -108, handing the base class
 * false as errorResult and the -108 error matcher.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class Code108WaitCallback(
    logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCode108MapperB,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol) {
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        // Only the low eight bits of the ID are compared, so an ID of 148 also matches (148 - 256
        // = -108). Any other response is ignored and the wait stays open.
        if (receivedCommand.commandID.toByte() == (-108).toByte()) {
            portableDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
