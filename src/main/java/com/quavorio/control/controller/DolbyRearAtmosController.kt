/*
 * Adapts DefaultController by overriding two hooks: sound mode sends "atmos" and HDMI sends
 * "source-hdmi-switch" through device.sendAppControllerCommand. DolbyRearController sends the same
 * two requests, so the two classes differ only in their companion command lists.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class DolbyRearAtmosController(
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
         * Eleven entries that pair TV_BT with a separate HDMI key, plus PAUSE, DOLBY and REAR.
         */
        val commands =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.TV_BT,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.HDMI,
                EnumRemoteControllerCmd.PAUSE,
                EnumRemoteControllerCmd.DOLBY,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.BASS,
                EnumRemoteControllerCmd.CALIBR,
                EnumRemoteControllerCmd.REAR,
            )
    }
}
