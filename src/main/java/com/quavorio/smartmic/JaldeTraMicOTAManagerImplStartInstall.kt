package com.quavorio.smartmic

private suspend fun startInstallInternal(): Boolean? {
    // Returns null when no installer is set, otherwise the installer's awaited result.
    val tempInstaller = JaldeTraMicOTAManagerImpl.installer ?: return null
    return tempInstaller.await()
}
