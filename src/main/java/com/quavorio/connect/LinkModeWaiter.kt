/*
 * Logs each reply the proxy delivers and completes the suspended Boolean wait with true once a
 * reply carries command ID 107.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * `syncSetLinkMode()` 的等待器。
 *
 * 仅在收到命令 ID 为 107 的回复后才完成，其他命令会被忽略并保持等待。
 */
internal class LinkModeWaiter(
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
        // Logging comes before the ID check, so every reply shows up in the debug output, whether
        // it matches or not.
        DebugLog.debug("PortableExts", "syncSetLinkMode() received >>> commandID[${receivedCommand.commandID}]")
        if (107.toByte() == receivedCommand.commandID) {
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }

    /**
     * This empty body replaces the base onPortableError, so an error callback here neither resumes
     * pending nor removes the listener.
     */
    override fun onPortableError() {
        // 不做处理。
    }
}
