package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.BaseButtonBarBinding

/**
 * The prompt of layout dialog_turn_off_bravonix_confirm: the close image and the cancel button
 * cancel, the confirm button confirms; either way the listener hears it first, then the dialog
 * closes.
 */
class ConfirmDialog(
    context: Context,
    private val listener: ConfirmDialogListener?
) : Dialog(context) {

    fun onConfirmClick() {
        listener?.onConfirm()
        dismiss()
    }

    fun onCancelClick() {
        listener?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BaseButtonBarBinding.inflate(LayoutInflater.from(context))
        binding.item = this
        setContentView(binding.root)
    }

    interface ConfirmDialogListener {
        fun onCancel() {}

        fun onConfirm()
    }
}
