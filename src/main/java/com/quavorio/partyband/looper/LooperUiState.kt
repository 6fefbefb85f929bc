/*
 * Screen states for the looper, split into freehand and drum-metronome modes. CountingDown is
 * shared by both modes, and isFreehand tells which one it belongs to. The playing states carry a
 * layer count and flags used when removing layers.
 */
package com.quavorio.partyband.looper

sealed class LooperUiState {
    // 初始化
    data object Init : LooperUiState()

    // Looper的Freehand模式
    data class PlayingFreehand(
        val layerCount: Int,
        val needRemoveLayer: Boolean = false,
    ) : LooperUiState()
    data class RecordingFreehand(val hasRecordedLayer: Boolean) : LooperUiState()
    data class CountingDown(val remainingMs: Int, val isFreehand: Boolean) : LooperUiState()

    // Looper的Drum模式
    data object DrumMetronPreview : LooperUiState()
    data object RecordingDrumMetronome : LooperUiState()
    data class PlayingDrumMetronome(
        val layerCount: Int,
        val needRemoveLayer: Boolean = false,
        val isAfterUndo: Boolean = false
    ) : LooperUiState()
}
