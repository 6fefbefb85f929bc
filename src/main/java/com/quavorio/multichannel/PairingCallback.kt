package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

/**
 * Pairing step that posts the source device to the group LiveData, whose observer shows the pairing dialog.
 */
internal class PairingCallback(private val sourceDevice: CombinedDevice) : () -> Unit {
    override fun invoke() {
        DebugLog.debug("BravoNixGroupHelper", "autoSecureGattConnect() >>> pairing device[${sourceDevice.getUuid()}] connect? [${sourceDevice.isBtBonded()}] secure? [${sourceDevice.isBtAuthorized()}]")
        BravoNixGroupHelper.getMutableGroupLiveData()
            .postValue(sourceDevice)
    }
}
