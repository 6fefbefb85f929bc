package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.LuxuryV5BTDevice

/**
 * Luxury BR/EDR 通道。
 */
class LuxuryBrEdrSession(
    device: LuxuryV5BTDevice,
    gattListenerProxy: GattListenerProxy,
) : V5BaseBrEdrSession(device, gattListenerProxy)
