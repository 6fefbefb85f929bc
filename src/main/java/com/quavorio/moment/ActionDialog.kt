/*
 * Shows a bottom pop-up whose layout is bound to the dialog itself, and forwards a show or hide
 * choice to the optional MomentCallback before closing the dialog.
 */
package com.quavorio.moment

import android.content.Context
import android.os.Bundle
import com.quavorio.BottomPopUpDialog
import app.databinding.MomentItemBinding
import app.ids.DialogTheme

class ActionDialog(context: Context, private val clickListener: MomentCallback?) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    /**
     * With a null listener this only dismisses, and onNegativeClick behaves the same way.
     */
    fun onPositiveClick() {
        clickListener?.onShow()
        dismiss()
    }

    fun onNegativeClick() {
        clickListener?.onHide()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentBinding = MomentItemBinding.inflate(layoutInflater)
        contentBinding.lifecycleOwner = this
        contentBinding.momentViewModel = this
        setContentView(contentBinding.root)
    }
}
