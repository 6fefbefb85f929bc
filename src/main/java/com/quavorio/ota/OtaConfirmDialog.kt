/*
 * Shows a bottom pop-up that the back key and outside touches cannot dismiss, and gives this
 * dialog to the inflated layout as otaModel. Its confirm() notifies the optional listener first
 * and then dismisses the dialog, so the listener runs while the dialog is still showing.
 */
package com.quavorio.ota

import android.app.Activity
import android.os.Bundle
import app.databinding.OtaUpdateBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class OtaConfirmDialog(activity: Activity, private val listener: OtaDialogListener?) : BottomPopUpDialog(activity, DialogTheme.themeResId) {
    fun confirm() {
        listener?.onConfirm()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val binding = OtaUpdateBinding.inflate(this.layoutInflater)
        binding.lifecycleOwner = this
        binding.otaModel = this
        setContentView(binding.root)
    }
}
