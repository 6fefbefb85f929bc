/*
 * Forwards a device that came online or changed to the fusion-device-info notification.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.BaseDevice

fun IHybridViewModel<*, *, *, *, *, *, *>.onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
    notifyFusionDeviceInfo(device)
}
