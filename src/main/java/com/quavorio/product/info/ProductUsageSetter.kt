/*
 * Stores ready-formatted playback and power-on duration strings into the view model.
 */
package com.quavorio.product.info

suspend fun setProductUsage(
    model: ProductInfoViewModel,
    playbackDuration: String,
    powerOnDuration: String,
) {
    model.setPlaybackDuration(playbackDuration)
    model.setPowerOnDuration(powerOnDuration)
}
