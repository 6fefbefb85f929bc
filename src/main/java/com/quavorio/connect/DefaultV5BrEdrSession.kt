/*
 * Binds V5BaseBrEdrSession to DefaultV5BTDevice, passing both constructor arguments through and
 * adding no members.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.DefaultV5BTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy

internal class DefaultV5BrEdrSession(
    device: DefaultV5BTDevice,
    gattListenerProxy: GattListenerProxy
) : V5BaseBrEdrSession(device, gattListenerProxy)
