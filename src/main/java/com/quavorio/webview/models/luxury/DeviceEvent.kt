/*
 * Defines a closed set of event kinds, each a data class wrapping one LuxuryV5DeviceInfo, so a
 * `when` over DeviceEvent can be checked by the compiler to cover every kind.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo

sealed class DeviceEvent {
    data class StandaloneDevice(val device: LuxuryV5DeviceInfo) : DeviceEvent()
    data class UngroupStereo(val device: LuxuryV5DeviceInfo) : DeviceEvent()
    data class PBDisable(val device: LuxuryV5DeviceInfo) : DeviceEvent()
    data class EqDisable(val device: LuxuryV5DeviceInfo) : DeviceEvent()
    data class ChannelSwitch(val device: LuxuryV5DeviceInfo) : DeviceEvent()
    data class PlaytimeBoostInfo(val device: LuxuryV5DeviceInfo) : DeviceEvent()

}
