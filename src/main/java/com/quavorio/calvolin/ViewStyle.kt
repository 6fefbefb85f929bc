/*
 * Pairing screen states, each saying whether scanning is active, whether back is shown, and
 * optionally which state precedes it.
 */
package com.quavorio.calvolin

enum class ViewStyle(val isScanningState: Boolean, val isBackVisible: Boolean, val preState: ViewStyle? = null) {
    CHECKING_COMPATIBLE_SPEAKER(isScanningState = true, isBackVisible = true),
    CANT_FIND_SPEAKER_TO_PAIR(isScanningState = true, isBackVisible = true),
    READY_TO_PAIR(isScanningState = true, isBackVisible = true),
    /**
     * The only state with preState, pointing back to READY_TO_PAIR.
     */
    CONFIRM_TO_PAIR(isScanningState = false, isBackVisible = true, preState = READY_TO_PAIR),
    PAIRING(isScanningState = false, isBackVisible = false),
    PAIRING_ERROR(isScanningState = false, isBackVisible = false),
    TWS_FINISH(isScanningState = false, isBackVisible = true),
    TWS_SELECT_CHANNEL(isScanningState = false, isBackVisible = true)
}
