package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.v5protocol.V5GattSession

/**
 * Home BT GATT 通道。
 */
class HomeBtV5GattSession(
    device: HomeBTV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean,
) : V5GattSession<HomeBTV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
