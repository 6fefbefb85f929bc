package app.panel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ButtonPanelBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

/**
 * The confirm dialog of layout dialog_effect_lab_pitch_shifter_confirm: its binding calls
 * onPrimaryClick (confirm) and onSecondaryClick (cancel); each closes the dialog after telling the
 * listener.
 */
class ButtonPanelViewModel(
    context: Context,
    private val listener: Listener?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun onPrimaryClick() {
        listener?.onConfirm()
        dismiss()
    }

    fun onSecondaryClick() {
        listener?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ButtonPanelBinding.inflate(LayoutInflater.from(context))
        binding.viewModel = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
