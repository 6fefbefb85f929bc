/*
 * Suspends the caller until the deferred completes with a V5SmartEQ, then returns it.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5SmartEQ
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitSmartEq(completer: CompletableDeferred<V5SmartEQ>): V5SmartEQ {
  return completer.await()
}
