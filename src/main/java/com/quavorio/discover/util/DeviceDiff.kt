package com.quavorio.discover.util

import com.galsaza.model.DeviceItem

/**
 * What a Wi-Fi scan changed against the items known before it: the items that came up and the
 * items that went offline (by uuid).
 */
class DeviceDiff(val added: List<DeviceItem>, val removed: List<DeviceItem>) {
    val offlineItems: List<DeviceItem>
        get() = removed
}
