/*
 * CalibrationViewModel subclass that passes its device, threshold and port straight through and
 * adds nothing.
 */
package com.quavorio.calibration

import com.quavorio.discover.bean.CombinedDevice

class GroupCalibrationViewModel(
    device: CombinedDevice,
    caliCmdErrorThreshold: Int,
    port: String?,
) : CalibrationViewModel(device, caliCmdErrorThreshold, port) {


    companion object

}
