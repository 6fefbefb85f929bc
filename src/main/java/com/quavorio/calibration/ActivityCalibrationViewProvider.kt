/*
 * Supplies an exitable calibration screen: createView inflates CalibrationBinding6, ties it to the
 * activity's lifecycle and returns its root view.
 */
package com.quavorio.calibration

import android.view.LayoutInflater
import android.view.View
import app.databinding.CalibrationBinding6
import com.quavorio.discover.bean.CombinedDevice

internal object ActivityCalibrationViewProvider : UiState {
    override fun canExit(): Boolean = true

    override fun createView(activity: CalibrationBaseActivity, layoutInflater: LayoutInflater, device: CombinedDevice?): View {
        val binding = CalibrationBinding6.inflate(layoutInflater).also {
            it.lifecycleOwner = activity
            // The safe cast leaves the binding's activity null when the host is not a
            // CalibrationActivity.
            it.activity = activity as? CalibrationActivity
        }
        return binding.root
    }
}
