/*
 * Waits for an onChargingStopped event from the portable device rather than a command response,
 * then resumes the waiting coroutine with true. The base class receives false as its errorResult
 * and the -95 matcher.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CancellableContinuation

internal class BravonixGroupInfoCallback(
    private val logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCodeNeg95Mapper,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol) {
    override fun onChargingStopped() {
        DebugLog.info(logTag, "Bravonix group info received")
        // The listener is removed before the resume, so this callback is already detached by the
        // time the coroutine continues.
        portableDevice.removeListener(this)
        Tools.safeResume(continuation, true)
    }
}
