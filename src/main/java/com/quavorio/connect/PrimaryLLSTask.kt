/*
 * Registers a listener on the primary device and suspends up to 30 seconds for its LLS status,
 * returning null on timeout or other failure.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun primaryLLSTask(primaryDevice: HomeV5DeviceInfo): V5LLSConnectionStatus? {
    val completer = CompletableDeferred<V5LLSConnectionStatus>()
    val primaryLLSStatusListener =
            PrimaryLLSStatusListener(primaryDevice, completer)
    val runResult = runCatching {
        primaryDevice.addListener(primaryLLSStatusListener)

        withTimeout(30_000) { completer.await() }
    }
    // On success the listener already removed itself; otherwise, including a throw from
    // addListener, it is removed here.
    if (runResult.isFailure) primaryDevice.removeListener(primaryLLSStatusListener)
    val error = runResult.exceptionOrNull()
    // runCatching also traps cancellation, so cancellation of the caller is rethrown while a
    // timeout becomes null.
    if (error is CancellationException && error !is TimeoutCancellationException) throw error
    return runResult.getOrNull()
}
