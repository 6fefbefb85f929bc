package com.quavorio.webview.models.luxury

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus

suspend fun LuxuryV5HybridViewModel.onDevFeat8Update(
    state: V5LLSConnectionStatus,
    deviceListener: LuxuryV5HybridViewModel.MajorDeviceListener
) {
    // When on, the cache is updated before the device info and the secondary devices info are sent;
    // when off, only the party channel type is re-queried.
    if (state.isOn) {
        val lastGroupId47 = deviceListener.device.getGroupId4()
        LocalCacheAdapter.updateDeviceCache(deviceListener.device, lastGroupId47)
        
        notifyDeviceInfo2(repository.toDeviceInfo(deviceListener.device))
        
        refreshSecondaryDevicesInfo()
    } else {
        // Re-query the party channel type
        deviceListener.device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyChannelType), deviceListener.device.isBtBusy())
    }
}
