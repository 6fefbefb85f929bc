/*
 * Builds the calibration view model from a device, a command error threshold and a port. It always
 * returns a GroupCalibrationViewModel, cast to whatever class is requested.
 */
package com.quavorio.calibration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class CalibrationViewModelFactory(
    private val device: CombinedDevice,
    private val caliCmdErrorThreshold: Int,
    private val port: String?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupCalibrationViewModel(device, caliCmdErrorThreshold, port) as T
    }


}
