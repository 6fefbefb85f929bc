/*
 * Three calibration stages, moved from READY to DOING to DONE by SelfTuningFlow.
 */
package com.quavorio.oobe.wifi.flow

enum class SelfTuningUIState {
    READY,
    DOING,
    DONE,
}
