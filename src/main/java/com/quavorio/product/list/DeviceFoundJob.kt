package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice

/**
 * Carries a found device together with its completion and card state.
 */
data class DeviceFoundJob(
    val device: BaseDevice<*, *, *, *, *, *>,
    val isCompleted: Boolean,
    val showCard: Boolean,
) {
    /**
     * Logs the speaker name and UUID instead of the whole device.
     */
    override fun toString(): String {
        return "DeviceFoundJob(device=${device.getDeviceName()},UUID[${device.uuid}], isCompleted=$isCompleted, showCard=$showCard)"
    }
}
