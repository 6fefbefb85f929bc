package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.CamV5DeviceInfo

/**
 * The dialogs that the CAM V5 page asks CamV5HybridUIController to show; the stereo ones are
 * about device.
 */
sealed class DeviceCommand {
    object EqDisable : DeviceCommand()

    object PbDisable : DeviceCommand()

    object PlaytimeBoostInfo : DeviceCommand()

    data class UngroupStereo(val device: CamV5DeviceInfo) : DeviceCommand()

    data class ChannelSwitch(val device: CamV5DeviceInfo) : DeviceCommand()

    data class StandaloneDevice(val device: CamV5DeviceInfo) : DeviceCommand()
}
