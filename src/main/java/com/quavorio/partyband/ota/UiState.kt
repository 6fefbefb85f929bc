/*
 * Screen states sent by PartyBandOtaViewModel: LowPower and Initialized before start,
 * OnStateChangedWithoutIdle while running, Success or Failed at Idle, and NoWifiConfirming, whose
 * callback resumes the waiting update.
 */
package com.quavorio.partyband.ota

import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.task.partyband.PartyBandOtaError
import com.quavorio.task.partyband.PartyBandOtaState

sealed class UiState {
    data class OnStateChangedWithoutIdle(val state: PartyBandOtaState) :
        UiState()

    data object LowPower : UiState()

    data object Initialized : UiState()

    data object Success : UiState()

    data class Failed(val error: PartyBandOtaError, val device: PartyBandDevice) :
        UiState()

    data class NoWifiConfirming(val onConfirm: (Boolean) -> Unit) :
        UiState()
}
