package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp

internal suspend fun OneCommanderGroupHybridViewModel.onGroupDeviceFlag(rsp: GetGroupDevicesFlagRsp, proxy: OneDeviceListenerProxy) {
    if (rsp.needCalibration) {
        // NeedCalibration is emitted only while proxy still returns an activity.
        proxy.getActivity()?.let { activity ->
            ungroupEvents.tryEmit(HybridEvent.NeedCalibration)
        }
    }
    // Device info is refreshed only when Google Cast is off.
    if (!rsp.googleCastEnabled) {
        updateDeviceInfo()
    }
}
