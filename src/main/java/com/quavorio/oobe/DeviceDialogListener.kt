/*
 * Device dialog callbacks with empty defaults, so implementers override only the ones they need.
 */
package com.quavorio.oobe

import com.quavorio.discover.bean.BaseDevice

interface DeviceDialogListener {
    fun onDeviceFound(device:BaseDevice<*, *, *, *, *, *>,isInterrupt:Boolean) {}

    fun onRetry() {}

    fun onCancel() {}

    fun onDismiss() {}
}
