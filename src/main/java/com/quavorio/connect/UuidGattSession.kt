/*
 * A GATT session for a DefaultRole device that passes all three arguments to BaseGattSession
 * unchanged.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.info.DefaultRole

import java.util.UUID

internal class UuidGattSession(
    bleAddress: String?,
    device: BaseBTDevice<DefaultRole, DefaultRole>,
    gattListenerProxy: GattListenerProxy
) :
    BaseGattSession<BaseBTDevice<DefaultRole, DefaultRole>, DefaultRole, DefaultRole>(
        bleAddress,
        device,
        gattListenerProxy
    ) {
    /**
     * Takes the value txUuid holds when this initializer runs, which is after the base
     * constructor.
     */
    override val rxServiceUuid: UUID = txUuid
}
