/*
 * A bottom pop-up dialog that inflates the product info panel and binds itself as the layout's
 * presenter, so bound views can call dismissDialog.
 */
package com.quavorio.product.info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.ids.DialogTheme
import app.databinding.InfoPanelBinding2
import com.quavorio.BottomPopUpDialog

/**
 * 展示产品信息
 */
class ProductInfoDialog(context: Context) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {

    fun dismissDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       val dialogProductInfoBinding2 = InfoPanelBinding2.inflate(LayoutInflater.from(context))
        dialogProductInfoBinding2.presenter = this
        // The dialog is the lifecycle owner, so bound LiveData updates follow its lifecycle.
        dialogProductInfoBinding2.lifecycleOwner = this
        setContentView(dialogProductInfoBinding2.root)
    }

}
