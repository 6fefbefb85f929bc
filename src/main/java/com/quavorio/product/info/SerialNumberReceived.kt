package com.quavorio.product.info

/**
 * There is no payload here, and the update is done entirely by refreshSerialNumber.
 */
internal suspend fun ProductInfoViewModel.onSerialNumberReceived() {
    refreshSerialNumber()
}
