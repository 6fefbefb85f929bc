/*
 * Adapts DefaultController so that the sound-mode hook sends "keyAtmosLevel" and the HDMI hook
 * sends "source-hdmi-switch" through device.sendAppControllerCommand. The class is open:
 * DialogRemoteController extends it and reaches these requests through super calls after a
 * confirmation.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

open class RearAtmosController(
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
         * Eleven entries with separate TV and BT_HDMI keys, plus PAUSE, ATMOS and REAR;
         * DialogRemoteController.commands2 repeats this list.
         */
        val commands =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.TV,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.BT_HDMI,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.PAUSE,
                EnumRemoteControllerCmd.ATMOS,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.BASS,
                EnumRemoteControllerCmd.CALIBR,
                EnumRemoteControllerCmd.REAR,
            )
    }
}
