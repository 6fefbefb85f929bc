package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeBass

/**
 * Handles an Easy Sing bass level change reported by the device.
 *
 * The level is clamped to 0..12 (0 when missing), stored, and the Easy Sing karaoke
 * state is updated.
 */
internal suspend fun PortableV5HybridViewModel.onJaldeTraKaraokeBassChanged(bass: V5JaldeTraKaraokeBass) {
    // Out-of-range levels are clamped: 15 becomes 12 and -2 becomes 0.
    val level = bass.level?.coerceIn(0, 12) ?: 0
    sessionState.updateBassLevel(level)

    DebugLog.d("PortableV5HybridViewModel", "onJaldeTraKaraokeBassChanged() >>> ${sessionState.jaldeTraState()}")
    // Called after storing, so the update reads the new level.
    updateJaldeTraKaraokeState()
}
