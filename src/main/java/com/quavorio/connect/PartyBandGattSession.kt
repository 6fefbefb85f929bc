package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.v5protocol.V5GattSession

/**
 * PartyBand BLE GATT 通道。
 */
class PartyBandGattSession(
    device: PartyBandV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean,
) : V5GattSession<PartyBandV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
