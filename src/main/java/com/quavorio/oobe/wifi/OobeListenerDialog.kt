/*
 * Bottom pop-up dialog that ignores back press and outside touches, so it closes only through
 * explicit dismiss calls such as confirm. It passes itself to the layout as presenter, and confirm
 * notifies the optional DismissListener before dismissing.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import android.os.Bundle
import com.quavorio.BottomPopUpDialog
import app.databinding.WifiSetupBinding2

class OobeListenerDialog(context: Context, private val listener: DismissListener?) : BottomPopUpDialog(context) {

    fun confirm() {
        listener?.onDismiss()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WifiSetupBinding2.inflate(layoutInflater).apply {
            presenter = this@OobeListenerDialog
            lifecycleOwner = this@OobeListenerDialog
        }
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
