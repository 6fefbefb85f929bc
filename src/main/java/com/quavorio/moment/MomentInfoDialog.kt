/*
 * Shows a bottom pop-up with the ListFooterBinding layout, binding the dialog itself as both
 * lifecycle owner and the layout's viewModel variable so that layout expressions can reach it.
 */
package com.quavorio.moment

import android.content.Context
import android.os.Bundle
import com.quavorio.BottomPopUpDialog
import app.databinding.ListFooterBinding
import app.ids.DialogTheme

class MomentInfoDialog(context: Context) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentBinding = ListFooterBinding.inflate(layoutInflater)
        contentBinding.lifecycleOwner = this
        contentBinding.viewModel = this
        setContentView(contentBinding.root)
    }
}
