/*
 * Completes a suspended Boolean wait with true when the proxy delivers a reply whose command ID
 * byte is 0; no logTag is passed, so the base class uses its default.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * 命令 ID 为 0 的回复的等待器。
 */
internal class ZeroCommandWaiter(
    private val proxy: V2DeviceProxy,
    private val pending: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: (Exception) -> Boolean,
) : PortableConnectAwaiter<Boolean>(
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
        // Any nonzero ID, such as 107, is ignored and the listener stays attached.
        if (receivedCommand.commandID == 0.toByte()) {
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }
}
