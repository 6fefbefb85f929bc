/*
 * Adapts DefaultController for one device style by overriding two hooks: the sound-mode hook sends
 * the app-controller request "atmos" and the HDMI hook sends "source-hdmi", both through
 * device.sendAppControllerCommand. The companion list names the EnumRemoteControllerCmd entries
 * that go with this style.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

class AtmosHdmiController(
    device: CombinedDevice,
    coroutineScope: CoroutineScope,
) : DefaultController(device, coroutineScope) {

    override fun onSoundMode() {
        device.sendAppControllerCommand(SendAppControllerRequest("atmos"))
    }

    override fun onHdmi() {
        device.sendAppControllerCommand(SendAppControllerRequest("source-hdmi"))
    }

    companion object {
        /**
         * Ten entries and no REAR; AtmosLevelRearController uses this same list with REAR added.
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
                EnumRemoteControllerCmd.CALIBR
            )
    }
}
