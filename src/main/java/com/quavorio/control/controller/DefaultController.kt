/*
 * Handles the favourite, TV and Bluetooth buttons by sending one fixed request string each to the
 * device, while onHdmi and onSoundMode stay abstract for subclasses.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope

abstract class DefaultController(device: CombinedDevice, coroutineScope: CoroutineScope) :
    AbsController(device, coroutineScope) {


    override fun onFavourite() {
        device.sendAppControllerCommand(SendAppControllerRequest("smart_triger"))
    }

    override fun onTv() {
        device.sendAppControllerCommand(SendAppControllerRequest("source-tv"))
    }


    override fun onBluetooth() {
        device.sendAppControllerCommand(SendAppControllerRequest("bluetooth"))
    }

}
