/*
 * Binds V5GattSession to LuxuryV5BTDevice, handing all three constructor arguments to the base
 * unchanged; it declares no members itself.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.LuxuryV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.v5protocol.V5GattSession

internal class LuxuryV5GattSession(
    device: LuxuryV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean
) : V5GattSession<LuxuryV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
