package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until a V5PowerStatus has been delivered to [completer].
 */
internal suspend fun awaitPowerStatus(
    completer: CompletableDeferred<V5PowerStatus>
): V5PowerStatus = completer.await()
