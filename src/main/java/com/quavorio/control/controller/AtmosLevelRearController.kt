/*
 * Adapts DefaultController for a style that has a rear key: the sound-mode hook sends
 * "keyAtmosLevel" and the HDMI hook sends "source-hdmi-switch" through
 * device.sendAppControllerCommand, while every other action keeps the inherited handling.
 * RearAtmosController sends the same two requests, so only the command lists differ.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class AtmosLevelRearController(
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
        device.sendAppControllerCommand(SendAppControllerRequest("source-hdmi-switch"))
    }

    companion object {
        /**
         * Same ten entries in the same order as AtmosHdmiController.commands, with REAR appended
         * as the eleventh.
         */
        val commands =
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
                EnumRemoteControllerCmd.REAR,
            )
    }
}
