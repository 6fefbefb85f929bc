package com.quavorio.smartmic

// Reports the transfer progress in percent when it changed
internal suspend fun startTransferProgress(
    progress: Double,
    onTransferPercentage: (Int, Long) -> Unit,
) {
    // Truncates: 0.456 becomes 45, and 0.999 becomes 99, not 100.
    val progressTmp = (progress * 100).toInt()
    // Reports once per whole-percent change, not once per call.
    if (progressTmp != JaldeTraMicOTAManagerImpl.progress) {
        JaldeTraMicOTAManagerImpl.progress = progressTmp
        onTransferPercentage(
            JaldeTraMicOTAManagerImpl.progress,
            JaldeTraMicOTAManagerImpl.getTransferProgressStartTimestamp()
        )
    }
}
