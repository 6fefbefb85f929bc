/*
 * Models the portable OTA screen's states as a closed set that a UI can match exhaustively with
 * when. The failure, the no-Wi-Fi prompt and forwarded engine states carry data, while the rest
 * are singleton data objects with fixed toString texts.
 */
package com.quavorio.ota.v5portable

import com.quavorio.ota.v5.V5OtaError
import com.quavorio.ota.v5.V5OtaState

sealed class V5PortableOtaUiState {
    data class Failed(val error: V5OtaError) : V5PortableOtaUiState()

    data object Success : V5PortableOtaUiState() {
        override fun toString(): String {
            return "Success"
        }
    }

    /**
     * Equality of this state compares the callback with the callback's own equals, which for
     * lambdas is identity.
     */
    data class NoWifiConfirming(val onConfirm: (agree: Boolean) -> Unit) : V5PortableOtaUiState()

    data class OnStateChangedWithoutIdle(val state: V5OtaState) : V5PortableOtaUiState()

    data object LowPower : V5PortableOtaUiState() {
        override fun toString(): String {
            return "LowPower"
        }
    }

    data object Initialized : V5PortableOtaUiState() {
        override fun toString(): String {
            return "Initialized"
        }
    }

    data object BravonixAssistantOn : V5PortableOtaUiState() {
        override fun toString(): String {
            return "BravonixAssistantON"
        }
    }

    data object BravonixOn : V5PortableOtaUiState() {
        override fun toString(): String {
            return "BravonixON"
        }
    }
}
