package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * 收到任意命令回复即完成的等待器。
 *
 * @param proxy 设备代理
 * @param pending 当前挂起的 continuation
 * @param protocol 连接方式：1 为 BR/EDR，2 为 GATT
 * @param matcher 异常匹配器
 */
internal class AnyCommandWaiter(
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

    /**
     * No commandID or sendCommand check, so the first exchanged command of any kind completes the
     * wait, and always with true.
     */
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
        // Called before safeResume, the same order every waiter here uses when it completes.
        proxy.removeListener(this)
        Tools.safeResume(pending, true)
    }
}
