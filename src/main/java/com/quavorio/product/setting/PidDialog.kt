/*
 * Bottom pop-up tied to a product id. It reports whether the config helper says that pid supports
 * Tuner3 OTA, and its confirm action tells the optional listener to cancel before the dialog
 * closes.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.SettingBinding
import app.productconfig.ProductConfigHelper
import com.quavorio.BottomPopUpDialog

class PidDialog(context: Context, private val listener: CancelListener?, private val pid: String?) :
    BottomPopUpDialog(context) {

    fun isPidSupported(): Boolean {
        // The pid may be null; it is passed through unchanged and the helper decides the result.
        return ProductConfigHelper.supportsTuner3Ota(pid)
    }

    fun onConfirm() {
        listener?.onCancelAction()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@PidDialog
            // The dialog is bound as the layout's setting variable.
            setting = this@PidDialog
            setContentView(root)
        }
    }
}
