/*
 * Success step for a secure connection: it logs the source device's bonded and authorized flags,
 * then resumes the suspended caller with Result.success(true).
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CancellableContinuation

internal class SecureConnectCallback(
    private val sourceDevice: CombinedDevice,
    private val continuation: CancellableContinuation<Result<Boolean>>) : () -> Unit {
    override fun invoke() {
        DebugLog.debug("BravoNixGroupHelper", "autoSecureGattConnect() >>> success device[${sourceDevice.getUuid()}] connect? [${sourceDevice.isBtBonded()}] secure? [${sourceDevice.isBtAuthorized()}]")
        // Resuming here lets the coroutine waiting on this continuation continue with true.
        Tools.safeResume(continuation, Result.success(true))
    }
}
