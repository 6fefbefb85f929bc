/*
 * Waits up to 15 seconds for a primary or a secondary device to report an LLS connection status,
 * and returns null if none arrives. Each task registers a listener that unregisters itself and
 * completes a shared CompletableDeferred. The task suspends on that deferred and removes the
 * listener itself only when the wait fails.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

private suspend fun primaryLlsTask(primaryDevice: CamV5DeviceInfo): V5LLSConnectionStatus? {
    val completer = CompletableDeferred<V5LLSConnectionStatus>()
    val primaryDevListener = PrimaryLlsDevListener(primaryDevice, completer)

    val result = runCatching {
        primaryDevice.addListener(primaryDevListener)
        // withTimeout counts in milliseconds, so this is 15 seconds. On expiry it throws
        // TimeoutCancellationException, which runCatching records as a failure.
        withTimeout(15000) {
            completer.await()
        }
    }

    // On success the listener already called removeListener itself, so this covers only the
    // timeout or failure path.
    if (result.isFailure) {
        primaryDevice.removeListener(primaryDevListener)
    }
    val error = result.exceptionOrNull()
    // runCatching also catches cancellation of the caller, so that is rethrown. A timeout is a
    // CancellationException subclass, so it is excluded here and ends as null.
    if (error is CancellationException && error !is TimeoutCancellationException) throw error

    return result.getOrNull()
}

private suspend fun secondaryLlsTask(secondaryDevice: CamV5DeviceInfo): V5LLSConnectionStatus? {
    val completer = CompletableDeferred<V5LLSConnectionStatus>()
    val secondaryDevListener = SecondaryLlsDevListener(secondaryDevice, completer)

    val result = runCatching {
        secondaryDevice.addListener(secondaryDevListener)
        withTimeout(15000) {
            completer.await()
        }
    }

    if (result.isFailure) {
        secondaryDevice.removeListener(secondaryDevListener)
    }
    val error = result.exceptionOrNull()
    // Same rule as the primary task: outside cancellation propagates, and a timeout falls through
    // to null.
    if (error is CancellationException && error !is TimeoutCancellationException) throw error

    return result.getOrNull()
}
