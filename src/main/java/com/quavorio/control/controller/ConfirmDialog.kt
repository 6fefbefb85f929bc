/*
 * Bottom pop-up that asks the user to confirm a source change and runs a callback supplied by the
 * caller for the chosen button. The layout binding reads the prompt from getSourceNameLiveData and
 * calls onPositiveClick or onNegativeClick. Each of these runs its callback, if one was given, and
 * then dismisses the dialog.
 */
package com.quavorio.control.controller

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.R
import app.databinding.ControllerButtonBinding
import com.quavorio.BottomPopUpDialog

class ConfirmDialog(
    private val sourceName: String?, context: Context,
    private val onPositive: (() -> Unit)? = null,
    private val onNegative: (() -> Unit)? = null
) :
    BottomPopUpDialog(context) {

    private val sourceNameLiveData = MutableLiveData<String>()

    fun getSourceNameLiveData(): LiveData<String> {
        return sourceNameLiveData
    }

    fun onNegativeClick() {
        onNegative?.invoke()
        dismiss()
    }

    fun onPositiveClick() {
        onPositive?.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ControllerButtonBinding.inflate(layoutInflater)
        // Lets the binding observe sourceNameLiveData against this dialog's lifecycle.
        binding.lifecycleOwner = this
        binding.controller = this
        setContentView(binding.root)
        sourceNameLiveData.value = context.resources.getString(R.string.tv_control_confirm, sourceName)
    }

}
