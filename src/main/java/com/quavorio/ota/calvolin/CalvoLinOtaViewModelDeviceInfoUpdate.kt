/*
 * Device-info updates just run updateAbleUpdate on the CalvoLinOtaViewModel receiver.
 */
package com.quavorio.ota.calvolin

suspend fun CalvoLinOtaViewModel.onDeviceInfoUpdate() {
    updateAbleUpdate()
}
