/*
 * Handles an LLS connection status: when off, it requests the device's party channel type; when
 * on, it caches the device and pushes its info plus the secondary devices' info.
 */
package com.quavorio.webview.models.cam

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus

internal suspend fun handleLlsConnectionStatus(data: V5LLSConnectionStatus, listener: CamV5HybridViewModel.MajorDeviceListener, model: CamV5HybridViewModel) {
    if (!data.isOn) {
        with(listener) {
            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyChannelType), device.isBtBusy())
        }
    } else {
        //cache device info when LLS enabled
        LocalCacheAdapter.cacheDeviceInfo(listener.device, listener.device.getGroupId2())

        // Device info is rebuilt from stateHolder after caching, and is sent before the secondary
        // devices' info.
        val deviceInfo = model.stateHolder.toDeviceInfo(listener.device)
        model.notifyDeviceInfo2(deviceInfo)
        model.sendSecondaryDevicesInfo()
    }
}
