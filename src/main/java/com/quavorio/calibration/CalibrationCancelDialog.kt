/*
 * Blocking bottom dialog with one action: the cancel click notifies an optional ActionCallback and
 * then closes. The layout uses the dialog as its click handler.
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import app.databinding.CalibrationBinding9
import com.quavorio.BottomPopUpDialog

class CalibrationCancelDialog(context: Context, private val listener: ActionCallback?) :
    BottomPopUpDialog(context) {

    fun onCancelClick() {
        this.listener?.onAction()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are disabled, so onCancelClick is the way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogView = CalibrationBinding9.inflate(this.layoutInflater).apply {
            lifecycleOwner = this@CalibrationCancelDialog
            handler = this@CalibrationCancelDialog
        }.root
        setContentView(dialogView)
    }
}
