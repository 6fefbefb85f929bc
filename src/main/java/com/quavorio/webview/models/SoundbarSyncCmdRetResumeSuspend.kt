package com.quavorio.webview.models

import kotlinx.coroutines.CompletableDeferred

// Suspends until the completer delivers the command result.
suspend fun SoundbarSyncCmdRetResumeSuspend(completer: CompletableDeferred<*>): Any? {
    // Rethrows the completer's exception; cancelling this caller leaves the completer itself
    // uncancelled.
    return completer.await()
}
