/*
 * Factory that builds a CalibrationViewModel from a device, a command error threshold and an
 * optional port.
 */
package com.quavorio.calibration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class CalibrationViewModelFactory2(
    private val device: CombinedDevice,
    private val caliCmdErrorThreshold: Int,
    private val port: String?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a CalibrationViewModel whatever class is requested; the unchecked cast expects
        // callers to ask only for that type.
        return CalibrationViewModel(device, caliCmdErrorThreshold, port) as T
    }
}
