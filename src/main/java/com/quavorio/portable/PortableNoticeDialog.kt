/*
 * A non-cancelable bottom pop-up with a single close action, which is forwarded to an optional
 * Listener.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.PortableNoticeBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class PortableNoticeDialog(
    context: Context,
    private val listener: Listener?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    /**
     * Does not dismiss the dialog. With a null listener, the close click does nothing and the
     * dialog stays on screen, since it cannot be cancelled either.
     */
    fun onCloseClick() {
        listener?.onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding: PortableNoticeBinding =
            PortableNoticeBinding.inflate(LayoutInflater.from(context))
        binding.dialog = this@PortableNoticeDialog
        binding.lifecycleOwner = this@PortableNoticeDialog
        setContentView(binding.root)
    }

    interface Listener {
        fun onClose()
    }
}
