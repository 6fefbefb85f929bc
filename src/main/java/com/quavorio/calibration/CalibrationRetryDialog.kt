/*
 * Bottom dialog that offers a retry: onRetryClick asks the optional RetryAction to restart and
 * then dismisses. onCreate binds the dialog to the layout as its view model and picks a
 * device-specific icon. Unlike the confirm and cancel dialogs, it does not call
 * setCancelable(false).
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import app.databinding.CalibrationFragmentBinding
import app.ids.DrawableRes
import com.quavorio.BottomPopUpDialog
import com.quavorio.connect.isInFirstCodeList
import com.quavorio.connect.isInSecondCodeList
import com.quavorio.discover.bean.CombinedDevice

class CalibrationRetryDialog(
        context: Context, private val device: CombinedDevice,
        private val listener: RetryAction?
) :
    BottomPopUpDialog(context) {

    fun onRetryClick() {
        this.listener?.onRestart()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CalibrationFragmentBinding.inflate(this.layoutInflater).apply {
            lifecycleOwner = this@CalibrationRetryDialog
            setViewModel(this@CalibrationRetryDialog)
            // The first code list wins when a device is in both; a device in neither keeps the
            // layout's default icon.
            if(device.isInFirstCodeList()){
                iconImage.setImageResource(DrawableRes.calibrationRetryFirst)
            }else if(device.isInSecondCodeList()){
                iconImage.setImageResource(DrawableRes.calibrationRetrySecond)
            }
        }
        val dialogView = binding.root
        setContentView(dialogView)
    }
}
