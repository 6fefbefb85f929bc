package com.quavorio.connect

import com.quavorio.discover.bean.bt.CalvoLinV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.v5protocol.V5GattSession

/**
 * Typed GATT session for CalvoLinV5BTDevice. forwardWithoutStatusCheck is passed straight to
 * V5GattSession.
 */
internal class CalvoLinV5GattSession(
    device: CalvoLinV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean
) : V5GattSession<CalvoLinV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
