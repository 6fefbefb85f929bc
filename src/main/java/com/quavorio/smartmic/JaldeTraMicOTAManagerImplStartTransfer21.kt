package com.quavorio.smartmic

// Resets the transfer progress to 0 and reports it
internal suspend fun startTransferZero(
    onTransferPercentage: (Int, Long) -> Unit,
) {
    // Starting at 0 means a later reading under 1% is not reported again.
    JaldeTraMicOTAManagerImpl.progress = 0
    onTransferPercentage(
        JaldeTraMicOTAManagerImpl.progress,
        JaldeTraMicOTAManagerImpl.getTransferProgressStartTimestamp()
    )
}
