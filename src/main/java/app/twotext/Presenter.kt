/*
 * Shows a bottom pop-up whose one action closes it. onCreate inflates the data-binding layout and
 * sets this object as the binding's presenter, so the layout's click can call onButtonClick. It
 * also sets the dialog as the binding's lifecycle owner.
 */
package app.twotext

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ComponentButtonTwoTextBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

/**
 * The dialog of layout dialog_authenticity_not_verified: its one button (onButtonClick) closes it.
 */
class Presenter(context: Context) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun onButtonClick() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ComponentButtonTwoTextBinding.inflate(LayoutInflater.from(context))
        binding.presenter = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }
}
