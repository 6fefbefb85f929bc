package com.quavorio.webview.models.cam

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus

private suspend fun HandleLlsConnectionStatus(data: V5LLSConnectionStatus, listener: CamV5HybridViewModel.MajorDeviceListener, model: CamV5HybridViewModel) {
    // When LLS is off nothing is cached or pushed; only the party channel type is requested again.
    if (!data.isOn) {
        with(listener) {
            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyChannelType), device.isBtBusy())
        }
    } else {
        //cache device info when LLS enabled
        LocalCacheAdapter.cacheDeviceInfo(listener.device, listener.device.groupId2)

        // The device info is sent first, then the secondary device list follows.
        val deviceInfo = model.stateHolder.mapDeviceInfo(listener.device)
        model.notifyDeviceInfo2(deviceInfo)
        CamV5HybridViewModel.sendSecondaryDevicesInfoFor(model)
    }
}
