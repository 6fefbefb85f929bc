/*
 * Holds a suspended Boolean wait until a reply that SetRadioInfoCommand.matches accepts arrives
 * from the proxy, then removes this listener and resumes with true.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * `SetRadioInfoCommand` 回复的等待器。
 */
internal class RadioInfoWaiterD(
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
     * Only receivedCommand is inspected; device and sendCommand are ignored.
     */
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Completion rests solely on SetRadioInfoCommand.matches. Rejected replies are ignored
        // until one matches, and a match resumes with true.
        if (SetRadioInfoCommand.matches(receivedCommand)) {
            // The listener is removed before resuming, so the proxy no longer holds this waiter
            // once the wait has ended.
            proxy.removeListener(this)
            Tools.safeResume(pending, true)
        }
    }
}
