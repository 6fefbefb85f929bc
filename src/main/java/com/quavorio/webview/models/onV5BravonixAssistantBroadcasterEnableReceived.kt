package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceRoleInfo

/**
     * V5BravonixAssistantBroadcasterEnable 事件处理入口
     * 启用时通知角色并刷新设备信息，否则查询伙伴角色
     */
    suspend fun onV5BravonixAssistantBroadcasterEnableReceived(
        status: V5BravonixAssistantBroadcasterEnable
    ) {
        // When disabled, only a PartyRole read is requested; nothing is pushed to JS on this path,
        // unlike the enabled branch.
        if (status.isEnabled) {
            notifyDeviceRole(DeviceRoleInfo(false))
            notifyDeviceInfo(BeanMap.toDeviceInfoV5(selectedDevice, 0))
        } else {
            selectedDevice.requestFeatures(
                arrayOf(V5DevInfoFeatID.PartyRole),
                selectedDevice.featureOptions
            )
        }
    }
