/*
 * Bottom pop-up dialog whose two click handlers report the choice to an optional listener and then
 * close the dialog. With a null listener they only close it.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.ProductSettingBinding
import com.quavorio.BottomPopUpDialog

class ActionSheetDialog(
    context: Context,
    private val listener: DialogActionListener?
) : BottomPopUpDialog(context) {

    fun onPositiveClick() {
        listener?.onConfirm()
        dismiss()
    }

    fun onNegativeClick() {
        listener?.onDismiss()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle owner lets the binding's observed data follow this dialog, and the dialog
        // itself is passed in as the layout variable.
        ProductSettingBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@ActionSheetDialog
            setSettingItem(this@ActionSheetDialog)
            setContentView(root)
        }
    }
}
