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
     * Checks run top to bottom and the first match wins. A named group gets the confirming
     * controller before any style check, so reordering changes the controller a device gets.
     */
    private val controller: DefaultController =
        when {
            isNamedGroup(device) -> {
                // The activity is read once here. If it has already been cleared, this controller
                // never shows its dialogs.
                DialogRemoteController(device, viewModelScope, weakActivity.get())
            }

            isRemoteControllerStyle3(device) -> {
                AtmosHdmiController(device, viewModelScope)
            }

            isRemoteControllerStyle6(device) -> {
                DolbyRearAtmosController(device, viewModelScope)
            }

            isRemoteControllerStyle2(device) -> {
                AtmosLevelRearController(device, viewModelScope)
            }

            isRemoteControllerStyle4(device) -> {
                DolbyBassController(device, viewModelScope)
            }

            isRemoteControllerStyle5(device) -> {
                DolbyRearController(device, viewModelScope)
            }

            isRemoteControllerStyle1(device) -> {
                RearAtmosController(device, viewModelScope)
            }

            else -> {
                // Unnamed groups fall back to RearAtmosController, style 7 gets
                // HdmiAtmosLevelController, and all other devices get AtmosHdmiController.
                if (isUnnamedGroup(device)) {
                    RearAtmosController(device, viewModelScope)
                } else if (isRemoteStyle7(device)) {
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
