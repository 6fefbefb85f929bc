/*
 * Non-cancelable bottom pop-up with choose and cancel actions. Choosing notifies the optional
 * listener and then dismisses; cancelling dismisses and then notifies.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.SettingItemBinding5
import com.quavorio.BottomPopUpDialog

class WarningDialog(context: Context, private val listener: ChoiceListener?) :
    BottomPopUpDialog(context) {

    fun onPositiveClick() {
        listener?.onChoose()
        dismiss()
    }

    fun onNegativeClick() {
        dismiss()
        listener?.onChooseCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingItemBinding5.inflate(layoutInflater).apply {
            lifecycleOwner = this@WarningDialog
            setting = this@WarningDialog
            // Back press and outside taps can't close it, so it closes only through the two
            // handlers.
            setCancelable(false)
            setContentView(root)
        }
    }
}
