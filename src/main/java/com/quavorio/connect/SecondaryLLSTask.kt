package com.quavorio.connect

import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Same flow as the primary task for the secondary device: listen, wait at most 30 seconds for an
 * LLS status, and return null if it does not arrive.
 */
suspend fun secondaryLLSTask(secondaryDevice: HomeV5DeviceInfo): V5LLSConnectionStatus? {
    val completer = CompletableDeferred<V5LLSConnectionStatus>()
    val secondaryLLSStatusListener =
            SecondaryLLSStatusListener(secondaryDevice, completer)
    val runResult = runCatching {
        secondaryDevice.addListener(secondaryLLSStatusListener)

        withTimeout(30_000) { completer.await() }
    }
    // A successful wait means the listener detached itself, so removal is needed only when the
    // wait or addListener failed.
    if (runResult.isFailure) secondaryDevice.removeListener(secondaryLLSStatusListener)
    val failure = runResult.exceptionOrNull()
    // Timeout is a CancellationException subtype and is swallowed to return null; any other
    // cancellation is rethrown.
    if (failure is CancellationException && failure !is TimeoutCancellationException) throw failure
    return runResult.getOrNull()
}
