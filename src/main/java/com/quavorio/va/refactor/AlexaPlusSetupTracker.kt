/*
 * Sends Alexa Plus setup analytics for one device and one entry point through
 * FirebaseEventManager.reportDeviceEvent. reportStart sends the start event with only the entry.
 * reportCancel, reportFailure and reportSuccess each send the same end event with the entry plus a
 * result value. The tracker keeps nothing beyond its constructor arguments, so it does not prevent
 * duplicate end events or an end without a start.
 */
package com.quavorio.va.refactor

import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupFailureReason
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupResult
import com.quavorio.FirebaseEventManager
import com.quavorio.discover.bean.CombinedDevice

class AlexaPlusSetupTracker(
    private val device: CombinedDevice,
    private val entry: EnumAlexaPlusSetupEntry
) {

    private fun sendEvent(eventName: String, metrics: Map<String, Any?>) {
        FirebaseEventManager.reportDeviceEvent(eventName, device, metrics)
    }

    fun reportCancel() {
        sendEvent(
            "event_alexa_plus_setup_end", mapOf(
                "di_alexa_plus_setup_entry" to entry.value,
                "di_alexa_plus_setup_result" to EnumAlexaPlusSetupResult.CANCEL.value,
            )
        )
    }

    /**
     * Only the failure report adds a third key, the reason's value, alongside the FAILURE result.
     */
    fun reportFailure(reason: EnumAlexaPlusSetupFailureReason) {
        sendEvent(
            "event_alexa_plus_setup_end", mapOf(
                "di_alexa_plus_setup_entry" to entry.value,
                "di_alexa_plus_setup_result" to EnumAlexaPlusSetupResult.FAILURE.value,
                "di_alexa_plus_failure_reason" to reason.value,
            )
        )
    }

    fun reportStart() {
        sendEvent(
            "event_alexa_plus_setup_start", mapOf(
                "di_alexa_plus_setup_entry" to entry.value,
            )
        )
    }

    fun reportSuccess() {
        sendEvent(
            "event_alexa_plus_setup_end", mapOf(
                "di_alexa_plus_setup_entry" to entry.value,
                "di_alexa_plus_setup_result" to EnumAlexaPlusSetupResult.SUCCESS.value,
            )
        )
    }
}
