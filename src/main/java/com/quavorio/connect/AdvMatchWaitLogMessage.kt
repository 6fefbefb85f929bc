package com.quavorio.connect

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice

/**
 * Message logged for adv of device match after waiting.
 * @property device BaseDevice instance.
 */
internal class AdvMatchWaitLogMessage(private val device: BaseDevice<*, *, *, *, *, *>) :
    () -> String {
    /**
     * The device is cast to CalvoLinDevice, so invoking this with any other BaseDevice throws
     * ClassCastException. AdvMatchListener only passes CalvoLinDevice instances.
     */
    override fun invoke() =
        "syncWaitAdvMatchWithTimeout.onDeviceOnlineOrUpdate() >>> [${(device as CalvoLinDevice).uuid}] match after waiting"

}
