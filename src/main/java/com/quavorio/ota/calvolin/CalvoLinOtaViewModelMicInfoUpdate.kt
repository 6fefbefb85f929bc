/*
 * Mic-info updates likewise run only updateAbleUpdate on the CalvoLinOtaViewModel receiver.
 */
package com.quavorio.ota.calvolin

suspend fun CalvoLinOtaViewModel.onMicInfoUpdate() {
    updateAbleUpdate()
}
