/*
 * Two display states of OutputRecordButton, idle and recording.
 */
package com.quavorio.partyband.output

enum class ORBState {
    Idle, Recording
}
