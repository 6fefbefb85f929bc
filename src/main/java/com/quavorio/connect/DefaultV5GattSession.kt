/*
 * Binds V5GattSession to DefaultV5BTDevice; all three constructor arguments go to the base
 * unchanged and no members are added.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.DefaultV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.v5protocol.V5GattSession

internal class DefaultV5GattSession(
    device: DefaultV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean
) : V5GattSession<DefaultV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck)
