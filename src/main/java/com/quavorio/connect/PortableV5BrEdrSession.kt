/*
 * Binds V5BaseBrEdrSession to PortableV5BTDevice, passing the device and GATT listener proxy
 * unchanged.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PortableV5BTDevice

class PortableV5BrEdrSession(
    device: PortableV5BTDevice,
    gattListenerProxy: GattListenerProxy
) : V5BaseBrEdrSession(device, gattListenerProxy)
