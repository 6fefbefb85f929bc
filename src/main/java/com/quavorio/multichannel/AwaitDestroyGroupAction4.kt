/*
 * Suspends the caller until the given deferred is completed, then returns its group action.
 */
package com.quavorio.multichannel

import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.awaitDestroyGroupAction4(completer: CompletableDeferred<V5GroupAction>): V5GroupAction {
    return completer.await()
}
