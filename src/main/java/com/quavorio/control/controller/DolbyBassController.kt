/*
 * Adapts DefaultController for a style whose sound-mode hook sends "atmos" and whose HDMI hook
 * sends "source-hdmi-switch", both through device.sendAppControllerCommand; all other actions keep
 * the inherited handling.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class DolbyBassController(
    device: CombinedDevice,
    coroutineScope: CoroutineScope,
) : DefaultController(device, coroutineScope) {

    override fun onSoundMode() {
        device.sendAppControllerCommand(SendAppControllerRequest("atmos"))
    }

    override fun onHdmi() {
        device.sendAppControllerCommand(SendAppControllerRequest("source-hdmi-switch"))
    }

    companion object {
        /**
         * Nine entries, with TV and BT_HDMI as separate keys and DOLBY rather than ATMOS; the list
         * has neither PAUSE nor REAR.
         */
        val commands =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.TV,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.BT_HDMI,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.DOLBY,
                EnumRemoteControllerCmd.CALIBR,
                EnumRemoteControllerCmd.BASS,
            )
    }
}
