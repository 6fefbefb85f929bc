/*
 * Refreshes device state, sends play info for the selected device's session (null when nothing is
 * selected), then forwards the given feature info.
 */
package com.quavorio.webview.models

import com.quavorio.webview.JsGetHorizon3FeatureInfo

internal suspend inline fun onRadioInfo(model: AbsPBProtocolHybridViewModel, horizon3FeatureInfo: JsGetHorizon3FeatureInfo) {
    model.refreshDeviceState()

    model.notifyPlayInfo2(model.selectedDevice?.let { model.getDeviceSession(it) })

    model.notifyHorizon3Feature(horizon3FeatureInfo)
}
