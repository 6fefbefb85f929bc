/*
 * Bottom pop-up whose positive and negative handlers call onAction or onActionCancel on an
 * optional listener and then close the dialog. The dialog is bound into the layout through
 * setSettings.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.SettingButtonBinding2
import com.quavorio.BottomPopUpDialog

class SimpleDialog(context: Context, private val listener: ActionListener?) :
    BottomPopUpDialog(context) {

    fun onPositiveClick() {
        listener?.onAction()
        dismiss()
    }

    fun onNegativeClick() {
        listener?.onActionCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingButtonBinding2.inflate(layoutInflater).apply {
            lifecycleOwner = this@SimpleDialog
            setSettings(this@SimpleDialog)
            setContentView(root)
        }
    }
}
