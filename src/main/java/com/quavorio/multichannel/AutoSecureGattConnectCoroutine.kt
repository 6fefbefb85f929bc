/*
 * Starts a GATT connection for one device and routes the outcome into one suspended continuation.
 * SecureConnectCallback and AutoSecureFailureCallback share that continuation for success and
 * failure, and PairingCallback handles the pairing step.
 */
package com.quavorio.multichannel

import com.quavorio.connect.connectGattByType
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.CancellableContinuation

internal class AutoSecureGattConnectCoroutine(
    private val device: CombinedDevice,
    private val continuation: CancellableContinuation<Result<Boolean>>
) {
    suspend operator fun invoke() {
        DebugLog.debug("BravoNixGroupHelper", "autoSecureGattConnect() >>> launch device[${device.uuid}]")
        // invoke never resumes the continuation itself. Only the callbacks handed over here can
        // end the caller's wait.
        device.connectGattByType(
            "BravoNixGroupHelper",
            ZentaliaApplication.instance,
            onPairing = PairingCallback(device),
            onConnectSuc = SecureConnectCallback(device, continuation),
            onConnectFail = AutoSecureFailureCallback(device, continuation)
        )
    }
}
