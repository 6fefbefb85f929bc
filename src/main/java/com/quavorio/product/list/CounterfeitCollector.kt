/*
 * Reacts to counterfeit-check events for a device by logging each one and then acting on whether
 * the device should show counterfeit UI. When it should not, it only logs that the authenticity
 * dialog is blocked. When it should, it refreshes the fragment's devices, gated by the fragment's
 * shared busyFlag.
 */
package com.quavorio.product.list

import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import kotlinx.coroutines.flow.FlowCollector

internal class CounterfeitCollector(
    private val fragment: MyProductsFragment
) : FlowCollector<CounterfeitEvent> {

    override suspend fun emit(value: CounterfeitEvent) {
        val device = value.device
        val result = value.result
        val display = device.shouldShowCounterfeitUi()
        // The message is passed as a lambda, so building it with describeEvent is left to the
        // logger.
        DebugLog2.debug("V5Counterfeit") { describeEvent(device, display, result) }
        when {
            !display -> {
                DebugLog.debug("V5Counterfeit", "counterfeitEvent >>> block AuthenticityNotVerifiedDialog")
            }
            // compareAndSet flips busyFlag from false to true atomically, so only one event wins;
            // while the flag is already true, the event matches no branch and does nothing.
            display && fragment.busyFlag.compareAndSet(false, true) -> {
                fragment.refreshDevices()
            }
        }
    }

    private fun describeEvent(
        device: PortableV5Device,
        display: Boolean,
        result: EnumCounterfeitResult?
    ): String = "counterfeitEvent >>> UUID[${device.uuid}] pid[${device.deviceId}] " +
            "display[$display] event[$result]"
}
