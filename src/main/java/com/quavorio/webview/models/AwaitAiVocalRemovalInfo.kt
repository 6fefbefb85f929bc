/*
 * Suspends the caller until the given deferred completes with a V5AIVocalRemoval, then returns
 * that value.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitAiVocalRemovalInfo(completer: CompletableDeferred<V5AIVocalRemoval>): V5AIVocalRemoval {
    return completer.await()
}
