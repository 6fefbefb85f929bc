/*
 * Chooses one DefaultController subclass per device when the ViewModel is built, then forwards
 * every sendCommand to it. Each controller gets viewModelScope, which is cancelled when the
 * ViewModel is cleared. Only DialogRemoteController receives the activity, which is read once from
 * the WeakReference at construction.
 */
package com.quavorio.control.controller

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isNamedGroup
import com.quavorio.isRemoteControllerStyle1
import com.quavorio.isRemoteControllerStyle2
import com.quavorio.isRemoteControllerStyle3
import com.quavorio.isRemoteControllerStyle4
import com.quavorio.isRemoteControllerStyle5
import com.quavorio.isRemoteControllerStyle6
import com.quavorio.isRemoteStyle7
import com.quavorio.isUnnamedGroup
import java.lang.ref.WeakReference

class RemoteControllerViewModel(
    private val device: CombinedDevice,
    private val weakActivity: WeakReference<Activity>
) :
    ViewModel() {
    /**
     * The first matching check wins, so order matters: a named group gets DialogRemoteController
     * even if it also matches a style, and the style checks run in the order 3, 6, 2, 4, 5, 1.
     */
    private val controller: DefaultController =
        when {
            device.isNamedGroup() -> {
                // weakActivity.get() may already be null at this point, and then this controller
                // shows no confirmations.
                DialogRemoteController(device, viewModelScope, weakActivity.get())
            }

            device.isRemoteControllerStyle3() -> {
                AtmosHdmiController(device, viewModelScope)
            }

            device.isRemoteControllerStyle6() -> {
                DolbyRearAtmosController(device, viewModelScope)
            }

            device.isRemoteControllerStyle2() -> {
                AtmosLevelRearController(device, viewModelScope)
            }

            device.isRemoteControllerStyle4() -> {
                DolbyBassController(device, viewModelScope)
            }

            device.isRemoteControllerStyle5() -> {
                DolbyRearController(device, viewModelScope)
            }

            device.isRemoteControllerStyle1() -> {
                RearAtmosController(device, viewModelScope)
            }

            else -> {
                // Fallback once every check above has failed: unnamed groups get
                // RearAtmosController, style-7 devices get HdmiAtmosLevelController, and any other
                // device gets AtmosHdmiController.
                if (device.isUnnamedGroup()) {
                    RearAtmosController(device, viewModelScope)
                } else if (device.isRemoteStyle7()) {
                    HdmiAtmosLevelController(device, viewModelScope)
                } else {
                    AtmosHdmiController(device, viewModelScope)
                }
            }
        }

    fun sendCommand(command: EnumRemoteControllerCmd) {
        controller.sendCommand(command)
    }
}
