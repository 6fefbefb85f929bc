package com.quavorio.partyband.ota

/**
 * Process-wide flag shared by every caller; only this module can change it.
 */
private var otaInProgress = false

internal fun setOtaInProgress(ota: Boolean) {
    otaInProgress = ota
}

fun isOtaInProgress(): Boolean = otaInProgress

/**
 * The same flag, for callers that name the holder.
 */
object OtaFlags {
    internal fun setOtaInProgress(ota: Boolean) = com.quavorio.partyband.ota.setOtaInProgress(ota)

    fun isOtaInProgress(): Boolean = com.quavorio.partyband.ota.isOtaInProgress()
}
