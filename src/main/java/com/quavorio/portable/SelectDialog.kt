/*
 * A non-cancelable bottom pop-up on the portable device layout, bound to itself through the
 * deviceModel variable. HybridPortableUiController opens one for each ShowSelectState that arrives
 * while none is showing.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.PortableDeviceBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class SelectDialog(context: Context) :
    BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are ignored; closeDialog or a direct dismiss call closes
        // it.
        setCancelable(false)
        val binding: PortableDeviceBinding =
            PortableDeviceBinding.inflate(LayoutInflater.from(context))
        binding.setDeviceModel(this@SelectDialog)
        binding.lifecycleOwner = this@SelectDialog
        setContentView(binding.root)
    }
}
