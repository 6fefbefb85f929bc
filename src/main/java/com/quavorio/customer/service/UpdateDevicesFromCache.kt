/*
 * Merges live devices with cached offline ones, keeps the combined devices that are available in
 * the region and have a single or GO role, requests their feature support, and posts them.
 */
package com.quavorio.customer.service

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isSingleOrGoRole
import com.quavorio.oobe.wifi.LocalCacheAdapter
import app.productconfig.ProductConfigHelper

internal suspend fun updateDevicesFromCache(devices: List<BaseDevice<*, *, *, *, *, *>>, model: DiagnosisReportViewModel) {
    val cacheDataList = LocalCacheAdapter.getOfflineDevices()
    val result = Tools.mergeDistinct(devices, cacheDataList)
    val combinedDevices = result.mapNotNull { it as? CombinedDevice }
    val supportedDevices = combinedDevices.filter {
        ProductConfigHelper.isAvailableInRegion(it.deviceId) && it.isSingleOrGoRole
    }
    with(model) { supportedDevices.getFeatureSupport() }
    // postValue allows calling off the main thread; only the filtered list is published.
    model.devicesLiveData.postValue(supportedDevices)
}
