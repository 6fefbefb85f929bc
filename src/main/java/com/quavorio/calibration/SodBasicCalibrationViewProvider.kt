/*
 * Exitable calibration screen for the SOD flow: createView inflates CalibrationSodBinding3 under
 * the activity's lifecycle and returns its root view.
 */
package com.quavorio.calibration

import android.view.LayoutInflater
import android.view.View
import app.databinding.CalibrationSodBinding3
import com.quavorio.discover.bean.CombinedDevice

internal object SodBasicCalibrationViewProvider : UiState {
    override fun canExit(): Boolean = true

    override fun createView(activity: CalibrationBaseActivity, layoutInflater: LayoutInflater, device: CombinedDevice?): View {
        val binding = CalibrationSodBinding3.inflate(layoutInflater).also {
            it.lifecycleOwner = activity
            // The safe cast leaves the binding's activity null unless the host is a
            // CalibrationSODActivity.
            it.activity = activity as? CalibrationSODActivity
        }
        return binding.root
    }
}
