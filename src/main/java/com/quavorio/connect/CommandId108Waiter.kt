/*
 * Keeps a suspended Boolean wait open until the proxy delivers a reply whose command ID byte is
 * -108, then removes this listener and resumes with true.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * 命令 ID 为 -108 的回复的等待器。
 */
internal class CommandId108Waiter(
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
        // -108 fits a signed byte, so toByte keeps it exact; any other ID, such as 17, is ignored
        // and the listener stays registered.
        if (receivedCommand.commandID == (-108).toByte()) {
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }
}
