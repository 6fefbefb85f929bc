package com.quavorio.webview.models

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.webview.BeanMap

/** Re-reads the party features after an LLS connection status change; when connected, caches the device and pushes its info to JS. */
internal suspend fun handleLlsConnectionStatus(status: V5LLSConnectionStatus, listener: PortableV5HybridViewModel.MajorDeviceListener, model: PortableV5HybridViewModel) {
    // On disconnect only the channel type is re-read; the group ID is fetched only when connected.
    if (!status.isOn) {
        // 断开连接，重新获取PartyChannelType
        val features = listOf(V5DevInfoFeatID.PartyChannelType)
        // The device's current busy flag goes along with the request.
        listener.device.asyncGetDevInfoFeat(features.toTypedArray(), listener.device.isBtBusy())
    } else {
        // 连接成功，获取PartyGroupID和PartyChannelType
        val features = listOf(V5DevInfoFeatID.PartyGroupID, V5DevInfoFeatID.PartyChannelType)
        // Request first, then cache, then JS notify, then refresh, in that order.
        listener.device.asyncGetDevInfoFeat(features.toTypedArray(), listener.device.isBtBusy())
        // Save device to cache
        
        LocalCacheAdapter.saveDeviceCache(listener.device, listener.device.deviceAddress2)
        
        // Notify JS with the updated device info
        model.notifyDeviceInfo2(with(BeanMap.instance) { listener.device.toPortableV5DeviceInfo() })
        
        // Then refresh the device
        model.refreshDevice()
    }
}
