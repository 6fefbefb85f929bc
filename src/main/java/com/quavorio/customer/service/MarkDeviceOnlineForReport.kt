/*
 * Sets a device's isOnline2 flag and republishes the device list to observers.
 */
package com.quavorio.customer.service

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice

/**
 * Throws unless device is a non-null CombinedDevice.
 */
internal fun markDeviceOnlineForReport(device: BaseDevice<*, *, *, *, *, *>?, model: DiagnosisReportViewModel) {
    (device as CombinedDevice).isOnline2 = true
    model.devicesLiveData.value = model.devicesLiveData.value
}
