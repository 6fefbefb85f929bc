/*
 * Closed set of commands, each wrapping the one CamV5DeviceInfo it applies to.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.CamV5DeviceInfo

/**
 * Sealed, so a when over Command can cover every case without an else.
 */
sealed class Command {
    data class UngroupStereo(val device: CamV5DeviceInfo) : Command()
    data class StandaloneDevice(val device: CamV5DeviceInfo) : Command()
    data class ChannelSwitch(val device: CamV5DeviceInfo) : Command()
    data class PlaytimeBoostInfo(val device: CamV5DeviceInfo) : Command()
    data class PBDisable(val device: CamV5DeviceInfo) : Command()
    data class EqDisable(val device: CamV5DeviceInfo) : Command()
}
