/*
 * Ends a waiting GATT-connect coroutine with a failure result. The object is itself a no-argument
 * function, so it can be passed directly as a connect-failure callback, and each call logs the
 * bond and authorization state before resuming.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CancellableContinuation

internal class AutoSecureFailureCallback(
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<Result<Boolean>>
) : (() -> Unit) {

    fun reportFailure() {
        DebugLog.warn(
            "BravoNixGroupHelper",
            "autoSecureGattConnect() >>> FAILURE device[${device.uuid}] " +
                    "connect? [${device.isBtBonded()}] secure? [${device.isBtAuthorized()}]"
        )
        // The reason reports isV3BtConnected as secure support and becomes the message of the
        // Throwable inside the failure result.
        val reason = "autoSecureGattConnect failure device[${device.uuid}] " +
                "secureSupport[${device.isV3BtConnected()}]"
        Tools.safeResume(continuation, Result.failure(Throwable(reason)))
    }

    override fun invoke() {
        reportFailure()
    }
}
