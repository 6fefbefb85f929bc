package com.quavorio.webview.models

import com.quavorio.discover.bean.PortableV5Device

/**
 * The dialogs that the portable page asks the activity to show; each but the custom one is about
 * device.
 */
sealed class DeviceControlState {
    data class ShowLoadingState(val device: PortableV5Device) : DeviceControlState()

    data class ShowInfoState(val device: PortableV5Device) : DeviceControlState()

    data class ShowSelectState(val device: PortableV5Device) : DeviceControlState()

    data class ShowOptionState(val device: PortableV5Device) : DeviceControlState()

    data class ShowMultiChannelState(val device: PortableV5Device) : DeviceControlState()

    data class ShowStereoSwitchState(val device: PortableV5Device) : DeviceControlState()

    data class ShowStereoStandaloneState(val device: PortableV5Device) : DeviceControlState()

    data class ResetHybridCard(val device: PortableV5Device) : DeviceControlState()

    object ShowCustomState : DeviceControlState()
}
