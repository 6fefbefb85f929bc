/*
 * Suspends on the given deferred and returns its V5EqInfoPortableWrap once some other code
 * completes it.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitEqInfoPortable(completer: CompletableDeferred<V5EqInfoPortableWrap>): V5EqInfoPortableWrap {
    return completer.await()
}
