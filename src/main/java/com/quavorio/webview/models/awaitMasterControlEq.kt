/*
 * Suspends until the deferred completes, then returns its master control EQ info or rethrows its
 * exception.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitMasterControlEq(completer: CompletableDeferred<V5MasterControlEQInfo>)
        : V5MasterControlEQInfo {
    return completer.await()
}
