package com.quavorio.smartmic

/**
 * Two USB readiness states: idle, or prepared for use.
 */
enum class USBState {
    Idle,
    USBPrepared,
}
