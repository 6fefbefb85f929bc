/*
 * Suspends until the deferred completes, then returns its EQ info or rethrows its exception.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitEqInfoNested(completer: CompletableDeferred<V5EqInfoWrap>) : V5EqInfoWrap {
    return completer.await()
}
