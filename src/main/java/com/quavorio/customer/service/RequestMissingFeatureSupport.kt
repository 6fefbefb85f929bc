package com.quavorio.customer.service

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isBravonixCapableDevice

internal fun requestMissingFeatureSupport(devices: List<BaseDevice<*, *, *, *, *, *>>) {
    devices.forEach {
        // Only combined devices with no feature info yet are refreshed, and only Bravonix-capable
        // ones.
        if (it is CombinedDevice && it.getFeatureSupportInfo() == null) {
            if (it.isBravonixCapableDevice()) {
                it.requestFeatureSupport()
            }
        }
    }
}
