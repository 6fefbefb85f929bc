/*
 * Publishes a copy of the device list without the given device.
 */
package com.quavorio.customer.service

import com.quavorio.discover.bean.BaseDevice

internal fun removeOfflineDevice(model: DiagnosisReportViewModel, device: BaseDevice<*, *, *, *, *, *>?) {
    // A null list stays null.
    model.devicesLiveData.value = model.devicesLiveData.value?.filter { it != device }
}
