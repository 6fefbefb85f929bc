package com.quavorio.connect

import com.quavorio.discover.bean.BaseDevice

/**
 * Message logged for adv of device.
 * @property device BaseDevice instance.
 */
internal class AdvMatchDeviceLogMessage(private val device: BaseDevice<*, *, *, *, *, *>) :
    () -> String {
    /**
     * This is built as a () -> String so the device's string form is only produced when the
     * message is invoked.
     */
    override fun invoke() = "syncWaitAdvMatchWithTimeout.onDeviceOnlineOrUpdate() >>> $device"

}
