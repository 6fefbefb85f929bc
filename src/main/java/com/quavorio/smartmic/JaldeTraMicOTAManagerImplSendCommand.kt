package com.quavorio.smartmic

private suspend fun sendCommandInternal(hexContent: String) {
    // Suspends until sendHexCommand returns. The hex string is passed through unchanged.
    JaldeTraMicOTAManagerImpl.sendHexCommand(hexContent)
}
