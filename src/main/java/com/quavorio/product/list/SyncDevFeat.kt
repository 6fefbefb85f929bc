/*
 * Copies the serial number and firmware version from a device-info payload map into the local
 * cache for the given session. Each value is written only when its entry exists with the expected
 * payload type; otherwise it is skipped, and the two updates run as separate calls.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber

suspend fun syncDevFeat(
    devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
    device: V5DeviceSession<AbstractBTDeviceInfo>,
) {
    (devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber)?.let {
        LocalCacheAdapter.updateCacheForDevice(device, it.serialNumber)
    }

    (devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion)?.let {
        LocalCacheAdapter.updateCacheForDevice(device, version = it.version)
    }
}
