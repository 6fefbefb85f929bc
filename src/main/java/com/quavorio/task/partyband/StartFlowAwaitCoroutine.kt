package com.quavorio.task.partyband

import kotlinx.coroutines.CompletableDeferred

class StartFlowAwaitCoroutine(
    private val task: PartyBandOtaTask
) {
    // Installs a fresh completer on the task and suspends until it is completed.
    suspend fun run() {
        // Replaces any earlier completer; only completing this new one resumes the wait.
        task.transferCompletion = CompletableDeferred()
        task.transferCompletion!!.await()
    }
}
