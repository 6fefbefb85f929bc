/*
 * Emits an ungroup event when calibration is needed, and refreshes device info when cast is
 * disabled.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp

internal suspend fun OneCommanderGroupHybridViewModel.onGroupDeviceFlag(rsp: GetGroupDevicesFlagRsp, proxy: OneCommanderGroupHybridViewModel.OneDeviceListenerProxy) {
    if (rsp.needCalibration) {
        // With no activity on the proxy, no ungroup event is emitted.
        proxy.activity?.let { activity ->
            getUngroupEvents().tryEmit(HybridEvent.SingletonEventI)
        }
    }
    if (!rsp.googleCastEnabled) {
        updateDeviceInfo()
    }
}
