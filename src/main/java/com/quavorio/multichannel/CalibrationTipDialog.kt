/*
 * A bottom pop-up that binds itself to its layout, asks the view model to refresh microphone
 * status when created, and copies the view model's grouping-enabled flag into its own LiveData for
 * the layout to read. Its confirm handler forwards to the listener's onCancel and its cancel
 * handler to onConfirm, and both do nothing when the listener is null.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.MultichannelFragmentBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.log.DebugLog2

class CalibrationTipDialog(
    context: Context, private val viewModel: MultichannelViewModel,
    private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {

    companion object {
        private const val TAG = "CalibrationTipDialog"
    }

    /**
     * Starts as false, so bindings read false until the grouping flag first emits.
     */
    private val stateData = MutableLiveData<Boolean>(false)


    fun onConfirm() {
        listener?.onCancel()
    }

    fun onCancel() {
        listener?.onConfirm()
    }

    fun getStateData() = stateData as LiveData<Boolean>

    private fun describeState(b: Boolean): String {
        return "item:$b"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MultichannelFragmentBinding.inflate(LayoutInflater.from(context))
        binding.setMultichannel(this)
        binding.setLifecycleOwner(this)
        viewModel.updateMicrophoneStatus()
        setContentView(binding.root)

        observeState()
    }

    fun observeState() {
        viewModel.getGroupingEnabled().observe(this) {
            DebugLog2.debug(TAG) { describeState(it) }
            stateData.value = it
        }
    }
}
