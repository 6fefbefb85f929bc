package com.quavorio.ota.calvolin

/**
 * Process-wide switch, false by default, shared by every caller: true while a CalvoLin OTA runs.
 */
object OtaFeatureFlag {
    var enabled = false

    fun setOtaRunning(running: Boolean) {
        enabled = running
    }
}
