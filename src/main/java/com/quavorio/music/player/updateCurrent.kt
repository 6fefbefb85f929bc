package com.quavorio.music.player

/**
 * A null position is forwarded unchanged; updatePlayTickerTimer decides how to treat it.
 */
fun updateCurrent(model: OnePlayerViewModel, current: Long?) {
    model.updatePlayTickerTimer(current)
}
