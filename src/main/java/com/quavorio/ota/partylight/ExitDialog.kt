/*
 * Bottom-anchored, full-width dialog whose layout is data-bound to the dialog itself and which
 * runs a caller-supplied callback on request.
 */
package com.quavorio.ota.partylight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import app.databinding.PartyLightOtaBinding5
import app.ids.DialogTheme

class ExitDialog(private val ctx: Context, private val onExit: () -> Unit) :
    Dialog(ctx, DialogTheme.bottomDialog) {

    fun invokeOnExit() {
        onExit.invoke()
    }

    fun dismissDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        // The transparent window background lets the layout's own background show through.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val binding = PartyLightOtaBinding5.inflate(LayoutInflater.from(context))
        // The layout's model is this dialog, which is how it reaches invokeOnExit and
        // dismissDialog; invokeOnExit runs the callback without dismissing.
        binding.setModel(this)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        window?.run {
            // Width and height are set on a copy of the current attributes, so the other window
            // settings are kept while the dialog spans the screen width.
            val params = window?.let { current ->
                WindowManager.LayoutParams().apply {
                    copyFrom(current.attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            attributes = params
        }
    }
}
