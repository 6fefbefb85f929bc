/*
 * Waits for a command -77 response, logs the play time boost flag read from the device, then
 * resumes with true. The base class receives false and the -79 matcher.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class PlayTimeBoostCallback(
    logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCodeNeg79Mapper,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol) {
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        // This is a low-byte comparison, so an ID of 179 also matches (179 - 256 = -77).
        if (receivedCommand.commandID.toByte() == (-77).toByte()) {
            val commandName = receivedCommand.commandID
            // The flag is read only for the log line and does not affect the result, which is
            // always true on this path.
            val playtimeBoostON = (device as V2BTDevice).playtimeBoostEnabled
            DebugLog.info("PortableExts", "$commandName play time boost received: $playtimeBoostON")
            portableDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
