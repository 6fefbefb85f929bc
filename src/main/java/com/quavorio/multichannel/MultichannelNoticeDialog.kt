/*
 * A bottom pop-up that binds itself as the layout's view model so the buttons can call its
 * handlers. The confirm handler calls the listener's onCancel and the cancel handler its
 * onConfirm, and both do nothing without a listener.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MultichannelBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class MultichannelNoticeDialog(
	context: Context, private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {
	
	fun onConfirmClick() {
		listener?.onCancel()
	}
	
	fun onCancelClick() {
		listener?.onConfirm()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val binding = MultichannelBinding.inflate(LayoutInflater.from(context))
		binding.setViewModel(this)
		binding.setLifecycleOwner(this)
		setContentView(binding.root)
	}
	
}
