/*
 * Extensions on CalvoLinDevice: one suspends until the device reports an execution, and one checks
 * whether its product supports a feature.
 */
package com.quavorio.connect

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CalvoLinDevice.syncExecuteWithTimeout(
    protocol: Int
) {
    return suspendCancellableCoroutine { continuation ->
        val awaiter = object : CalvoLinConnectAwaiter<Unit>(
            calvoLinDevice = this,
            continuation = continuation,
            errorResult = Unit,
            matcher = { false },
            protocol = protocol
        ) {
            override fun onExecuted() {
                // The listener comes off before resuming, so a later execution callback does not
                // reach this finished awaiter.
                this@syncExecuteWithTimeout.removeListener(this)
                Tools.safeResume(continuation, Unit)
            }
        }
        execute(protocol)
    }
}

fun CalvoLinDevice.isProductFeatureSupported(): Boolean {
    val pid = deviceId
    // A null deviceId or a null config answer gives false.
    return pid != null && ProductConfigHelper.isProductFeatureSupported(pid) == true
}
