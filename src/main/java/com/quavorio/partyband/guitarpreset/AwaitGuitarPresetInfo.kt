/*
 * Suspends until the given deferred is completed, then returns its preset info, which may be null.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetInfo
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitGuitarPresetInfo(completer: CompletableDeferred<V5GuitarPresetInfo?>): V5GuitarPresetInfo? {
    return completer.await()
}
