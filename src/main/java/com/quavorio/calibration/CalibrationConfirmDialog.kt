/*
 * Blocking confirmation dialog used during tuning. The confirm button forwards onCancel to the
 * TuningCallback and the cancel button forwards onRetry, and each then dismisses. onCreate
 * disables back and outside dismissal, binds the dialog to the layout and picks an icon for the
 * device.
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import app.databinding.CalibrationItemBinding
import app.ids.DrawableRes
import com.quavorio.BottomPopUpDialog
import com.quavorio.connect.isInFirstCodeList
import com.quavorio.connect.isInSecondCodeList
import com.quavorio.discover.bean.CombinedDevice

class CalibrationConfirmDialog(context: Context, private val device: CombinedDevice, private val listener: TuningCallback?) :
        BottomPopUpDialog(context) {

    fun onConfirmClick() {
        // With a null listener no callback runs, but the dialog still closes.
        this.listener?.onCancel()
        dismiss()
    }

    fun onCancelClick() {
        this.listener?.onRetry()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogView = CalibrationItemBinding.inflate(this.layoutInflater).apply {
            setCalibration(this@CalibrationConfirmDialog)
            lifecycleOwner = this@CalibrationConfirmDialog
            // The first code list is checked first, so a device in both lists gets the first icon;
            // a device in neither keeps the layout's default image.
            if(device.isInFirstCodeList()){
                iconView.setImageResource(DrawableRes.calibrationConfirmFirst)
            }else if(device.isInSecondCodeList()){
                iconView.setImageResource(DrawableRes.calibrationConfirmSecond)
            }
        }.root
        setContentView(dialogView)
    }
}
