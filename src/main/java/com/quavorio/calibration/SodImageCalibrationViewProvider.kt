/*
 * Exitable SOD screen that inflates CalibrationSodBinding under the activity's lifecycle and binds
 * the activity when it is a CalibrationSODActivity. It replaces the icon with one matching the
 * device.
 */
package com.quavorio.calibration

import android.view.LayoutInflater
import android.view.View
import app.databinding.CalibrationSodBinding
import app.ids.DrawableRes
import com.quavorio.connect.isInFirstCodeList
import com.quavorio.connect.isInSecondCodeList
import com.quavorio.discover.bean.CombinedDevice

internal object SodImageCalibrationViewProvider : UiState {
    override fun canExit(): Boolean = true

    override fun createView(activity: CalibrationBaseActivity, layoutInflater: LayoutInflater, device: CombinedDevice?): View {
        val binding = CalibrationSodBinding.inflate(layoutInflater).also {
            it.lifecycleOwner = activity
            it.activity = activity as? CalibrationSODActivity
            // With a null device, or one in neither code list, iconView keeps its layout default.
            // The first code list is tested first, so a device in both gets sodImageFirst.
            if(device != null){
                if(device.isInFirstCodeList()){
                    it.iconView.setImageResource(DrawableRes.sodImageFirst)
                }else if(device.isInSecondCodeList()){
                    it.iconView.setImageResource(DrawableRes.sodImageSecond)
                }
            }
        }
        return binding.root
    }
}
