/*
 * Completes a suspended Boolean wait with the authentication outcome that arrives through
 * onPortableSuccess, detaching itself from the proxy before resuming.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CancellableContinuation

/**
 * 鉴权结果的等待器。
 *
 * 完成由 [onPortableSuccess] 触发，结果即鉴权是否成功。
 */
internal class AuthResultWaiter(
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

    override fun onPortableSuccess(success: Boolean) {
        DebugLog.debug("PortableExts", "onAuthResult() >>> success[$success] UUID[${proxy.uuid}]")
        proxy.removeListener(this)
        // The reported flag is passed through as is, so false can mean a failed check here, while
        // errorResult false is what the base class is given separately.
        Tools.safeResume(pending, success)
    }
}
