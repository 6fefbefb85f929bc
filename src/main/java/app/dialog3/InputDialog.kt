/*
 * Bottom pop-up that asks for text of at most eight characters. It is bound to its layout through
 * data binding, with itself as both view model and lifecycle owner.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import app.databinding.ButtonPanelBinding5
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class InputDialog(
    context: Context,
    private val onConfirm: ((input: String) -> Unit)?,
    private val onCancel: (() -> Unit)?
) : BottomPopUpDialog(context, DialogTheme.inputDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButtonPanelBinding5.inflate(LayoutInflater.from(context)).let {
            it.viewModel = this
            it.lifecycleOwner = this
            setContentView(it.root)
        }
        // Back presses and outside taps do not close it, so only the two click handlers dismiss
        // it.
        setCancelable(false)
    }

    val inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
    val inputText = MutableLiveData<String>()

    fun onCancelClicked() {
        onCancel?.invoke()
        dismiss()
    }

    fun onConfirmClicked() {
        val input = inputText.value
        // Blank input, such as three spaces, is reported as a cancel, while " ab " is passed on as
        // "ab".
        if (!input.isNullOrBlank()) {
            onConfirm?.invoke(input.trim())
        } else {
            onCancel?.invoke()
        }
        dismiss()
    }
}
