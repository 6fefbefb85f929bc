/*
 * Binds V5BaseBrEdrSession to CamV5BTDevice without adding any behaviour of its own.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.CamV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy

internal class CamV5BrEdrSession(
    device: CamV5BTDevice, gattListenerProxy: GattListenerProxy
) : V5BaseBrEdrSession(device, gattListenerProxy)
