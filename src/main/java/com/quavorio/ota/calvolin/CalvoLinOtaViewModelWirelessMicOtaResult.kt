package com.quavorio.ota.calvolin

/**
 * Passes the raw mic result byte unchanged to wirelessMicOtaResult.
 */
suspend fun CalvoLinOtaViewModel.onWirelessMicOtaResult(micResult : Byte) {
    wirelessMicOtaResult.setValue(micResult)
}
