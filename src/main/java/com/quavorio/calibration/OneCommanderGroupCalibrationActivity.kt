/*
 * SOD calibration activity that uses the group view model, built by CalibrationViewModelFactory
 * with the port from Tools.getPort2.
 */
package com.quavorio.calibration

import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools

class OneCommanderGroupCalibrationActivity : CalibrationSODActivity() {


    /**
     * Use group calibration view model for groups in commander
     */
    override fun createViewModel(
        device: CombinedDevice,
        aliCmdErrorThreshold: Int
    ): CalibrationViewModel {

        // ViewModelProvider returns the view model already stored for this owner when there is
        // one, so the factory runs only the first time; the result is also saved in
        // calibrationViewModel.
        return ViewModelProvider(
            owner =this,
            factory = CalibrationViewModelFactory(device, aliCmdErrorThreshold, Tools.getPort2(device))
        ).get(GroupCalibrationViewModel::class.java)
            .also {
                calibrationViewModel = it
            }
    }
}
