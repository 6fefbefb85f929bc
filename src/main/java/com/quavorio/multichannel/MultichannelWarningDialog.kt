/*
 * A bottom pop-up with a single action: it binds itself as the layout's view model, and its
 * confirm handler forwards to the listener's onCancel, doing nothing when no listener was given.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MultiChannelBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class MultichannelWarningDialog(
	context: Context, private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {
	
	fun onConfirmClick() {
		listener?.onCancel()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val binding = MultiChannelBinding.inflate(LayoutInflater.from(context))
		binding.setViewModel(this)
		binding.setLifecycleOwner(this)
		setContentView(binding.root)
	}
	
}
