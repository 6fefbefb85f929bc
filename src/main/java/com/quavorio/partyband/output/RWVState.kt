/*
 * Enum of three states, Idle, SoundDetecting and Recording, with no behaviour of its own.
 */
package com.quavorio.partyband.output

enum class RWVState {
    Idle, SoundDetecting, Recording
}
