/*
 * Names the three UI states of the cast setup screen.
 */
package com.quavorio.oobe.wifi.flow

enum class ChromeCastUIState {
    AVAILABLE,
    HELP_IMPROVE,
    YOU_ARE_READY_TO_START_CASTING,
}
