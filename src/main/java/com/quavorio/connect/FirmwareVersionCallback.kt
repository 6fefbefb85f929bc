/*
 * Resumes a waiting coroutine with true once the device returns command 66 as a GeneralGattCommand
 * holding a "66" extra value. Other responses leave the wait open. The base class gets false and
 * the code 65 matcher, and because logTag is omitted it falls back to its default.
 */
package com.quavorio.connect

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

internal class FirmwareVersionCallback(
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCode65Mapper,
) : PortableConnectAwaiter<Boolean>(
    portableDevice = portableDevice,
    continuation = continuation,
    errorResult = false,
    matcher = matcher,
    protocol = protocol,
) {
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        if (hasFirmwareVersion2(receivedCommand)) {
            // Detach first, then resume, so the callback is unregistered before the coroutine
            // continues.
            portableDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }

    // True when the response is command 66 and carries the "66" extra info.
    private fun hasFirmwareVersion2(command: BleCommand): Boolean {
        DebugLog.debug("PortableExts", "hasFirmwareVersion() >>> commandID[${command.commandID}]")
        // Only the low byte of the ID is compared, so an ID of 322 (0x142) would also pass as 66.
        if (command.commandID.toByte() != 66.toByte()) {
            DebugLog.debug("PortableExts", "hasFirmwareVersion() >>> commandID[${command.commandID}] , return false")
            return false
        }

        // A command of any other class becomes null here, so the method returns false even when
        // the ID is 66.
        val generalGattCommand = (command as? GeneralGattCommand)
        DebugLog.debug("PortableExts", "hasFirmwareVersion() >>> commandID[${generalGattCommand?.getExtraInfo("66")}")
        val version = (command as? GeneralGattCommand)?.getExtraInfo("66")
        return version != null
    }
}
