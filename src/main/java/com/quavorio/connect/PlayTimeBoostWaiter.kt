/*
 * Waits for a reply with command ID 17, logs the device's playtimeBoostEnabled flag, then detaches
 * from the proxy and resumes the suspended Boolean wait with true. The device argument is read
 * only for that log line, and replies with other IDs are passed over.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * 播放时间提升命令（命令 ID 17）的等待器。
 */
internal class PlayTimeBoostWaiter(
    logTag: String,
    private val proxy: V2DeviceProxy,
    private val pending: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: (Exception) -> Boolean,
) : PortableConnectAwaiter<Boolean>(
    logTag = logTag,
    portableDevice = proxy,
    continuation = pending,
    errorResult = false,
    matcher = matcher,
    protocol = protocol,
) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Any other ID skips the whole block, so nothing is logged and the wait stays pending with
        // the listener attached.
        if (receivedCommand.commandID == 17.toByte()) {
            // The message casts device to V2BTDevice. A device of another type would throw
            // ClassCastException here, before removeListener and safeResume run.
            DebugLog.info(
                "PortableExts",
                "${receivedCommand.commandID} play time boost received: ${(device as V2BTDevice).playtimeBoostEnabled}",
            )
            // The resumed value is true whatever playtimeBoostEnabled holds; the flag appears only
            // in the log line above.
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }
}
