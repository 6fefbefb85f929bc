/*
 * A BR/EDR session over any BaseBTDevice whose only change to BaseBrEdrSession is a fixed receive
 * characteristic UUID.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy

import java.util.UUID

internal class UuidBrEdrSession<Role, BravoNixRole>
(
    device: BaseBTDevice<Role, BravoNixRole>,
    gattListenerProxy: GattListenerProxy
) : BaseBrEdrSession<BaseBTDevice<Role, BravoNixRole>,
        Role, BravoNixRole>(device, gattListenerProxy) {

    /**
     * This is the same value for every instance, regardless of the device.
     */
    override val rxCharacteristicUuid: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")
}
