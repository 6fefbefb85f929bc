/*
 * Adapts DefaultController so that the sound-mode hook sends "atmos" and the HDMI hook sends
 * "source-hdmi-switch" through device.sendAppControllerCommand, leaving every other action to the
 * inherited code. Apart from its command list, it behaves the same as DolbyRearAtmosController.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class DolbyRearController(
    device: CombinedDevice,
    coroutineScope: CoroutineScope,
) : DefaultController(device, coroutineScope) {

    override fun onSoundMode() {
        device.sendAppControllerCommand(
            SendAppControllerRequest(
                "atmos"
            )
        )
    }

    override fun onHdmi() {
        device.sendAppControllerCommand(SendAppControllerRequest("source-hdmi-switch"))
    }

    companion object {
        /**
         * Same eleven entries in the same order as RearAtmosController.commands, with DOLBY in the
         * place of ATMOS.
         */
        val commands =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.TV,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.BT_HDMI,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.PAUSE,
                EnumRemoteControllerCmd.DOLBY,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.BASS,
                EnumRemoteControllerCmd.CALIBR,
                EnumRemoteControllerCmd.REAR,
            )
    }
}
