/*
 * Keeps the latest soundscape music-state notification in _musicState.
 */
package com.quavorio.moment

import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState

internal fun MomentViewModel.applySoundscapeV2MusicState(state: NotifySoundscapeV2MusicState) {
    _musicState.value = state

    // Only a stopped state clears demo playing; other states leave it unchanged.
    if (state.isStopped) {
        setDemoPlayingState(false)
    }
}
