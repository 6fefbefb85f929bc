package com.quavorio.smartmic

/**
 * Clears the stored job and resets state even when no job is running, so calling this twice has no
 * extra effect.
 */
internal fun cancelOtaStep() {
    val job = JaldeTraMicOTAManagerImpl.getOtaJob()
    if (job != null) {
        job.cancel()
    }
    JaldeTraMicOTAManagerImpl.setOtaJob(value = null)
    JaldeTraMicOTAManagerImpl.resetOtaState()
}
