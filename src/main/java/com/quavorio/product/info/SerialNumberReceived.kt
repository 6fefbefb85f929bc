package com.quavorio.product.info

/**
 * There is no payload here, and the update is done entirely by updateSerialNumber.
 */
internal suspend fun ProductInfoViewModel.onSerialNumberReceived() {
    updateSerialNumber()
}
