package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice

/**
 * PartyBand BR/EDR 通道。
 */
class PartyBandBrEdrSession(
    device: PartyBandV5BTDevice,
    gattListenerProxy: GattListenerProxy,
) : V5BaseBrEdrSession(device, gattListenerProxy)
