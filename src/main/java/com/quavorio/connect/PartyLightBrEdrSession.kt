package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.PartyLightRole
import java.util.UUID

/**
 * The party light's BR/EDR channel: it reads replies from the same characteristic as
 * PartyLightGattSession.
 */
class PartyLightBrEdrSession(
    device: PartyLightBTDevice,
    gattListenerProxy: GattListenerProxy
) : BaseBrEdrSession<PartyLightBTDevice, PartyLightRole, PartyLightRole>(device, gattListenerProxy) {

    override val rxCharacteristicUuid: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")
}
