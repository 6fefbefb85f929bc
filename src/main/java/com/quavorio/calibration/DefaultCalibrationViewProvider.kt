/*
 * Calibration screen that blocks exit: canExit is false, and createView inflates
 * CalibrationBinding8 with the activity as lifecycle owner and binding variable.
 */
package com.quavorio.calibration

import android.view.LayoutInflater
import android.view.View
import app.databinding.CalibrationBinding8
import com.quavorio.discover.bean.CombinedDevice

internal object DefaultCalibrationViewProvider : UiState {
    override fun canExit(): Boolean = false

    override fun createView(activity: CalibrationBaseActivity, layoutInflater: LayoutInflater, device: CombinedDevice?): View {
        val binding = CalibrationBinding8.inflate(layoutInflater).also {
            it.lifecycleOwner = activity
            // Assigned without a cast, so any CalibrationBaseActivity is accepted.
            it.activity = activity
        }
        return binding.root
    }
}
