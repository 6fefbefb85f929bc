/*
 * Adapts DefaultController so that the sound-mode hook sends "keyAtmosLevel" and the HDMI hook
 * sends "source-hdmi" through device.sendAppControllerCommand; other actions keep the inherited
 * handling. RemoteControllerViewModel picks this class for devices that match isRemoteStyle7 once
 * every earlier check in its selection has failed.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class HdmiAtmosLevelController(
    device: CombinedDevice,
    coroutineScope: CoroutineScope,
) : DefaultController(device, coroutineScope) {

    override fun onSoundMode() {
        device.sendAppControllerCommand(
            SendAppControllerRequest(
                "keyAtmosLevel"
            )
        )
    }

    override fun onHdmi() {
        device.sendAppControllerCommand(SendAppControllerRequest("source-hdmi"))
    }

    companion object {
        /**
         * Private, so it is visible only inside this class; it has the same ten entries in the
         * same order as AtmosHdmiController.commands.
         */
        private val commands =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.TV_BT,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.HDMI,
                EnumRemoteControllerCmd.PAUSE,
                EnumRemoteControllerCmd.ATMOS,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.BASS,
                EnumRemoteControllerCmd.CALIBR,
            )
    }
}
