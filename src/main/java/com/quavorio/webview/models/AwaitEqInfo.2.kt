package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until completer is set; rethrows if it completed exceptionally.
 */
internal suspend fun awaitEqInfo(completer: CompletableDeferred<V5EqInfoWrap>): V5EqInfoWrap {
    return completer.await()
}
