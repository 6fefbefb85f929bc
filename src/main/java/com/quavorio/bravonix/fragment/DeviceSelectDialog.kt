/*
 * Bottom sheet that lists devices through a data-bound adapter, hands the chosen device to the
 * shared view model and then closes. It also closes itself whenever the activity's device list
 * becomes null or empty, since nothing is left to pick.
 */
package com.quavorio.bravonix.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.quavorio.BottomPopUpDialog
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixDeviceAdapter
import com.quavorio.bravonix.BravoNixViewModel
import com.quavorio.discover.bean.BaseDevice
import app.databinding.BravoNixBinding
import app.ids.DialogTheme

class DeviceSelectDialog(
    private val activity: BravoNixActivity,
    private val viewModel: BravoNixViewModel
) : BottomPopUpDialog(activity, DialogTheme.bottom_pop_up) {

    /**
     * Built on first use, which is the binding step in onCreate, after the dialog already exists.
     */
    private val adapter: BravoNixDeviceAdapter by lazy {
        BravoNixDeviceAdapter(
            this,
            activity,
            this
        )
    }

    fun close() {
        dismiss()
    }

    fun onDeviceSelected(device: BaseDevice<*, *, *, *, *, *>?) {
        // A null selection is ignored and leaves the dialog open.
        if (device != null) {
            viewModel.setCurrentDevice(device)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dimmed backdrop, so the screen behind the sheet stays fully visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val binding = BravoNixBinding.inflate(layoutInflater)
        binding.fragment = this
        binding.activity = this.activity
        binding.viewModel = this.viewModel
        // Needed so LiveData bound in the layout updates while the dialog is showing.
        binding.lifecycleOwner = this
        binding.adapter = this.adapter
        val view: View = binding.root
        setContentView(view)

        // Observed with the dialog as lifecycle owner, so the observer stops when the dialog's
        // lifecycle ends.
        activity.deviceList.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                dismiss()
            }
        }
    }
}
