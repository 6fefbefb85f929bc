package com.quavorio.music.player

/**
 * A null position is forwarded unchanged; updateSeekPosition decides how to treat it.
 */
fun updateCurrent(model: OnePlayerViewModel, current: Long?) {
    model.updateSeekPosition(current)
}
