/*
 * Suspends while UniversalDeviceObserver dispatches the device's online-or-update event.
 */
package com.quavorio.permission

import com.quavorio.discover.bean.BaseDevice

suspend fun onDeviceOnlineOrUpdateDispatch(device: BaseDevice<*, *, *, *, *, *>) {
    UniversalDeviceObserver.dispatchOnlineOrUpdate(device)
}
