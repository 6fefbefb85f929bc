package com.quavorio.connect

import com.quavorio.discover.bean.bt.CalvoLinV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy

/**
 * Typed BR/EDR session for CalvoLinV5BTDevice. All behaviour comes from V5BaseBrEdrSession.
 */
internal class CalvoLinV5BrEdrSession(
    device: CalvoLinV5BTDevice,
    gattListenerProxy: GattListenerProxy
) : V5BaseBrEdrSession(device, gattListenerProxy)
