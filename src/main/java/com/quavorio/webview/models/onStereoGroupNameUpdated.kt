/*
 * A stereo group name update only triggers a device state refresh.
 */
package com.quavorio.webview.models

internal suspend inline fun onStereoGroupNameUpdated(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
