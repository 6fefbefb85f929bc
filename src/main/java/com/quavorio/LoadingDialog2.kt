/*
 * Shows a title-less dialog with a transparent background whose content is a layout bound to the
 * dialog itself, and reports visibility through LiveData.
 */
package com.quavorio

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.ImageItemBinding

class LoadingDialog2(
    context: Context,
    private val cancelable: Boolean,
) : LifecycleDialog(context) {
    /**
     * Starts true on construction and turns false on dismiss; nothing shown here sets it true
     * again.
     */
    private val visibleState = MutableLiveData<Boolean>(true)


    private var binding: ImageItemBinding? = null

    init {
        setupDialog(context, cancelable)
    }

    private fun setupDialog(context: Context, cancelable: Boolean) {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable())

        setCancelable(cancelable)

        ImageItemBinding.inflate(layoutInflater).also { binding ->
            binding.lifecycleOwner = this
            // The layout reads from the dialog itself, which also acts as the lifecycle owner for
            // LiveData used in the binding.
            binding.item = this
            this.binding = binding
            setContentView(binding.root)
        }
    }

    fun getVisibleState(): LiveData<Boolean> {
        return visibleState
    }

    override fun dismiss() {
        super.dismiss()
        visibleState.setValue(false)
    }

}
