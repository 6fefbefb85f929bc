/*
 * Forwards a restore click to the view model's device-control run, passing the activity and
 * callback unchanged.
 */
package com.quavorio.webview.models

import com.quavorio.webview.DeviceControlHybridActivity

suspend fun handleRestoreClick(
    model: AbsPBProtocolHybridViewModel,
    activity: DeviceControlHybridActivity,
    callback: ((String, String?, Any?) -> Unit)
) {
    model.runDeviceControl(activity = activity, callback = callback)
}
