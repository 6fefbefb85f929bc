/*
 * Shows a bottom pop-up that asks the user to confirm or cancel an action on one device. The
 * layout gets the dialog itself and the device through data binding, so its buttons call
 * onCancelClick or confirm. Each of those first tells the optional listener and then closes the
 * dialog.
 */
package com.quavorio.music.service

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ControlBindingBase
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice

class DeviceActionDialog(
    private val device: CombinedDevice,
    private val clickListener: DialogActionListener?,
    context: Context
) : BottomPopUpDialog(context, DialogTheme.themeResId){

    /**
     * Tells the listener about the cancel, if there is a listener, and then dismisses. With a null
     * listener the dialog simply closes.
     */
    fun onCancelClick() {
        clickListener?.onCancel()
        dismiss()
    }

    /**
     * Works like onCancelClick but reports a confirm. The listener runs before dismiss, so it is
     * called while the dialog is still showing.
     */
    fun confirm() {
        clickListener?.onConfirm()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ControlBindingBase.inflate(LayoutInflater.from(context))
        // Binds the dialog as the layout's musicService variable, which lets the layout's click
        // handlers reach onCancelClick and confirm.
        binding.musicService = this
        binding.deviceBean = device
        binding.lifecycleOwner = this
        setContentView(binding.root)

    }
}
