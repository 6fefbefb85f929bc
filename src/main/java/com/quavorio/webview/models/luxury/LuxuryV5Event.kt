package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo

/**
 * The page asked to show a screen of the device it concerns.
 */
sealed class LuxuryV5Event {
    data class ShowDeviceDetail(val device: LuxuryV5DeviceInfo) : LuxuryV5Event()
    data class ShowDeviceSettings(val device: LuxuryV5DeviceInfo) : LuxuryV5Event()
}
