/*
 * Suspends until the favorite-list deferred completes, returning its value or rethrowing its
 * failure.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteList
import kotlinx.coroutines.CompletableDeferred

suspend fun CompletableDeferred<V5GuitarPresetMyFavoriteList>.awaitDevInfoMyFavoriteList() = await()
