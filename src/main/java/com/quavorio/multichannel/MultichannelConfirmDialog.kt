/*
 * A bottom pop-up bound to the icon-text layout with itself as data, so the layout can call its
 * click handlers. Confirm forwards to the listener's onCancel and cancel to its onConfirm, and
 * neither does anything without a listener.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ItemIconTextBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class MultichannelConfirmDialog(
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
		val binding = ItemIconTextBinding.inflate(LayoutInflater.from(context))
		binding.setData(this)
		binding.setLifecycleOwner(this)
		setContentView(binding.root)
	}
	
}
