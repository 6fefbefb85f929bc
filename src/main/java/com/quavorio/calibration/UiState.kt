/*
 * One calibration step: it builds its view for a device that may be null, and canExit decides
 * whether back shows the exit dialog or finishes the activity.
 */
package com.quavorio.calibration

import android.view.LayoutInflater
import android.view.View
import com.quavorio.discover.bean.CombinedDevice

interface UiState {
    fun canExit(): Boolean

    fun createView(activity: CalibrationBaseActivity, inflater: LayoutInflater, device: CombinedDevice?): View
}
