/*
 * A non-cancelable bottom pop-up whose layout gets this dialog as its portableData variable, so
 * the layout can read the title passed in at construction.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import app.databinding.ButtonTextBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice

class DeviceTitleDialog(
    context: Context,
    device: BaseDevice<*, *, *, *, *, *>,
    title: String
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    private var device: BaseDevice<*, *, *, *, *, *> = device

    /**
     * Anyone can read it, so the layout can show it, but only this class can change it.
     */
    var title: String = title
        private set

    /**
     * Inflated with the dialog's own inflater the first time it is accessed, which happens in
     * onCreate.
     */
    private val binding: ButtonTextBinding by lazy {
        ButtonTextBinding.inflate(layoutInflater)
    }

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close it; closeDialog dismisses it.
        setCancelable(false)
        binding.setPortableData(this@DeviceTitleDialog)
        binding.lifecycleOwner = this@DeviceTitleDialog
        setContentView(binding.root)
    }
}
