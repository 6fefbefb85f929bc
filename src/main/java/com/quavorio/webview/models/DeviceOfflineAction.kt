/*
 * Forwards a device that went offline to the view model's fusion-device-info notification.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.BaseDevice

fun IHybridViewModel<*, *, *, *, *, *, *>.onDeviceOffline(device: BaseDevice<*, *, *, *, *, *>) {
    notifyFusionDeviceInfo(device)
}
