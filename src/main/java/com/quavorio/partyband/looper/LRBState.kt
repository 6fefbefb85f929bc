package com.quavorio.partyband.looper

/**
 * Looper Global Record Button State
 */

enum class LRBState {

    IdleRecord, // Looper Global Idle and can start record new Track
    IdleOverdub, // Looper Global Idle and can start Overdub
    Recording, // During Record or Overdub
    CountingDown, // During Record count down
}
