/*
 * Suspends until the deferred completes, then returns its mic keyboard EQ info or rethrows its
 * exception.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitMicKeyboardEq(completer: CompletableDeferred<V5MicKeyboardEQInfo>):
        V5MicKeyboardEQInfo {
    return completer.await()
}
