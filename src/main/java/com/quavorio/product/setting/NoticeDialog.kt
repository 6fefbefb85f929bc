/*
 * Non-cancelable bottom pop-up with a single negative action. That action closes the dialog first
 * and then notifies the optional listener.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.ProductSettingItemBinding
import com.quavorio.BottomPopUpDialog

class NoticeDialog(context: Context, private val listener: DismissListener?) :
    BottomPopUpDialog(context) {

    fun onNegativeClick() {
        dismiss()
        listener?.onDismissAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProductSettingItemBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@NoticeDialog
            viewModel = this@NoticeDialog
            // Back press and outside taps can't close it, so closing through onNegativeClick is
            // what triggers the listener callback.
            setCancelable(false)
            setContentView(root)
        }
    }
}
