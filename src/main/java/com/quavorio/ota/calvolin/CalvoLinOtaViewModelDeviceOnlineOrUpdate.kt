/*
 * Online-or-update events also just run updateAbleUpdate, suspending until it finishes.
 */
package com.quavorio.ota.calvolin

suspend fun CalvoLinOtaViewModel.onDeviceOnlineOrUpdate() {
    updateAbleUpdate()
}
