/*
 * Looper view states: idle, plus recording, playing and count-down for drum and free-hand modes.
 */
package com.quavorio.partyband.looper

enum class LVState {
    Idle,

    DrumRecording,
    DrumPlaying,
    DrumCountingDown,

    FreeHandRecording,
    FreeHandPlaying,
    FreehandCountingDown
}
