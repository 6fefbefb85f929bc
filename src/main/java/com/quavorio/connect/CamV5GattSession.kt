/*
 * Binds V5GattSession to CamV5BTDevice, passing device, gattListenerProxy and
 * forwardWithoutStatusCheck to it unchanged and adding no members.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.CamV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.v5protocol.V5GattSession

internal class CamV5GattSession(
    device: CamV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean
) : V5GattSession<CamV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
