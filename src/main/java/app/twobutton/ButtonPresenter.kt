package app.twobutton

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.WaPresenterButtonBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

/**
 * The confirm dialog of layout dialog_effect_lab_ai_vocal_removal_confirm: its binding calls
 * onPrimaryAction (confirm) and onSecondaryAction (cancel); each closes the dialog after telling the
 * callback.
 */
class ButtonPresenter(
    context: Context,
    private val callback: Callback?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun onPrimaryAction() {
        callback?.onConfirm()
        dismiss()
    }

    fun onSecondaryAction() {
        callback?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WaPresenterButtonBinding.inflate(LayoutInflater.from(context))
        binding.presenter = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }
}
