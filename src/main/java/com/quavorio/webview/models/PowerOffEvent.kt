/*
 * Sealed events for reloading the script page and powering off a CalvoLin device; the power-off
 * event carries a CompletableDeferred<Boolean> for the confirmation answer.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import kotlinx.coroutines.CompletableDeferred

/**
 * Define the parent sealed class of hybrid view exchange events.
 *
 */
sealed class PowerOffEvent {

    /**
     * The toString override replaces the name the data object would generate.
     */
    data object ReloadJsEvent : PowerOffEvent() {
        override fun toString() = "ReloadJS"
    }

    data class PowerOffDeviceEvent(
        val device: CalvoLinDevice,
        val confirmResult: CompletableDeferred<Boolean>
    ) : PowerOffEvent() {
        override fun toString() = "PowerOffDevice(device=$device, confirmResult=$confirmResult)"
    }
}
