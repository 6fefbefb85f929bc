package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * `SetRadioInfoCommand` 回复的等待器。
 *
 * 收到的命令需经 [SetRadioInfoCommand.Companion.isResponse] 判定后才完成。
 */
internal class RadioInfoWaiter(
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

    /**
     * Neither device nor sendCommand is consulted.
     */
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Completion depends only on SetRadioInfoCommand.matches. Other replies are ignored and
        // the wait stays pending. This path always resumes with true.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }
}
