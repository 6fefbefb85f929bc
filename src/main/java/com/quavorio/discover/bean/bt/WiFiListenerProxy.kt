package com.quavorio.discover.bean.bt

import app.device.listener.DeviceListener
import java.util.AbstractQueue

/**
 * Listener access passed as callbacks. The getter may yield no queue, and register and unregister
 * accept null.
 */
data class WiFiListenerProxy(
    val getter: () -> AbstractQueue<DeviceListener>?,
    val register: (DeviceListener?) -> Unit,
    val unregister: (DeviceListener?) -> Unit
) {
    /** The listeners registered now; none while the getter yields no queue. */
    fun listeners(): List<DeviceListener> = getter()?.toList().orEmpty()
}
