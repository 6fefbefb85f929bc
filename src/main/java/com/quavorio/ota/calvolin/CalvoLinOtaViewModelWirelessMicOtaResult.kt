package com.quavorio.ota.calvolin

/**
 * Passes the raw mic result byte unchanged to peekWirelessMicResult().p.
 */
suspend fun CalvoLinOtaViewModel.onWirelessMicOtaResult(micResult : Byte) {
    peekWirelessMicResult().setValue(micResult)
}
