/*
 * Suspends until the deferred is completed, such as by EqInfoListener, then returns its payload.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitEqInfoPortableWrap(completer: CompletableDeferred<V5EqInfoPortableWrap>): V5EqInfoPortableWrap {
    return completer.await()
}
