package com.quavorio.product.setting

/**
 * Connected mic sets the unmuted state false; disconnected sets it true.
 */
internal fun ProductSettingViewModel.applyMicStatus(isMicConnected: Boolean) {
    // The state is the inverse of the mic connection
    isMicUnMute.value = !isMicConnected
}
