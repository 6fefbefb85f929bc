package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

/**
 * Pairing step that passes the source device to the group LiveData's connectDevice.
 */
internal class PairingCallback(private val sourceDevice: CombinedDevice) : () -> Unit {
    override fun invoke() {
        DebugLog.debug(TAG, "autoSecureGattConnect() >>> pairing device[${sourceDevice.getUuid()}] connect? [${sourceDevice.isBtBonded()}] secure? [${sourceDevice.isBtAuthorized()}]")
        getMutableGroupLiveData()
            .connectDevice(sourceDevice)
    }
}
