/*
 * Lets the user pick a scanned device for stereo pairing. The activity-scoped view model supplies
 * the scanned device list and the current selection. This fragment mirrors them into its own
 * LiveData, exposed through getters, and also hands itself and the view model to the binding. A
 * step value tracks progress: 3 with nothing picked, 0 once a device is picked, and 5 when moving
 * on. Scanning runs between onResume and onPause, and onClickNext2 acts only at step 0.
 */
package com.quavorio.btstereopair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.R
import app.databinding.BTStereoPairSelectBleFragmentBinding
import com.quavorio.getDeviceIdText
import com.quavorio.getDeviceKey
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.DataType
import com.quavorio.portable.ConfirmDialog

class BTStereoPairSelectBLEFragment: Fragment() {
    /**
     * Shared with the hosting activity through activityViewModels, so the selection made here is
     * the same object other fragments of that activity see.
     */
    private val viewModel: BTStereoPairViewModel by activityViewModels()

    private val stateLiveData: MutableLiveData<BTStereoPairSelectAdapter> = MutableLiveData()

    internal val devicesLiveData: MutableLiveData<List<SelectDeviceUIModel>> = MutableLiveData()

    /**
     * Only fed by onSelectedDeviceChanged through postValue, so it can lag one main-thread turn
     * behind the view model's selection.
     */
    private val selectedDeviceLiveData = MediatorLiveData<BaseDevice<*, *, *, *, *, *>>()

    /**
     * Step codes used here: 3 means no selection, 0 means a device is selected and next may
     * proceed, 5 is set just before the placement screen opens.
     */
    private val stepLiveData = MediatorLiveData<Int>()

    private val hintLiveData: MutableLiveData<String> = MutableLiveData()

    private val enableNextLiveData: MutableLiveData<Boolean> = MutableLiveData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding= BTStereoPairSelectBleFragmentBinding.inflate(inflater,container,false).apply {
            lifecycleOwner = this@BTStereoPairSelectBLEFragment.viewLifecycleOwner
            fragment = this@BTStereoPairSelectBLEFragment
            viewModel = this@BTStereoPairSelectBLEFragment.viewModel
        }

        // A new adapter is posted each time the view is created, and the step starts at 3 until a
        // device is clicked.
        stateLiveData.postValue(BTStereoPairSelectAdapter(this, viewModel))
        stepLiveData.postValue(3)
        observeViewModel()

        return binding.root
    }

    fun getStateLiveData(): LiveData<BTStereoPairSelectAdapter> {
        return stateLiveData
    }

    fun getStepLiveData(): LiveData<Int> {
        return stepLiveData
    }

    fun getEnableNextLiveData(): LiveData<Boolean> {
        return enableNextLiveData
    }

    fun getHintLiveData(): LiveData<String> {
        return hintLiveData
    }

    fun getSelectedDeviceLiveData(): LiveData<BaseDevice<*, *, *, *, *, *>> {
        return selectedDeviceLiveData
    }

    fun getDevicesLiveData(): LiveData<List<SelectDeviceUIModel>> {
        return devicesLiveData
    }

    private var dialog: ConfirmDialog? = null

    fun onClickNext2() {
        DebugLog.debug(TAG, "onClickNext()")

        if (!isStepZero()) {
            return
        }

        if (canGoNextPage()) {
            goToNextPage()
        } else {
            showPairDialog()
        }
    }

    fun onDeviceClicked(deviceUIModel: SelectDeviceUIModel) {
        // Equality against the view model's current selection makes a second click on the same
        // device toggle it off and return to step 3.
        val isSelected = viewModel.selectedDeviceLiveData.value == deviceUIModel.device
        if (isSelected) {
            viewModel.clearSelectedDevice()
            stepLiveData.postValue(3)
        } else {
            // When the model carries no device nothing is selected, yet the step below still
            // becomes 0.
            deviceUIModel.device?.let {
                viewModel.selectDevice2(it)
            }
            stepLiveData.postValue(0)
        }
    }
    private fun isStepZero(): Boolean {
        val step = stepLiveData.value
        // A null value, as before the first posted step arrives, counts as not zero, so next is
        // ignored.
        return step != null && step == 0
    }

    /**
     * Null and empty input both give an empty list; otherwise each device becomes one MC_ITEM
     * model in the same order, titled by its id text with its key as subtitle.
     */
    private fun toDeviceModels(devices: List<BaseDevice<*, *, *, *, *, *>>?): List<SelectDeviceUIModel> {
        if (devices.isNullOrEmpty()) {
            return emptyList()
        } else {
            val list = ArrayList<SelectDeviceUIModel>(devices.size)
            for (device in devices) {
                val item = SelectDeviceUIModel().apply {
                    dataType = DataType.MC_ITEM
                    name = device.getDeviceIdText()
                    subtitle = device.getDeviceKey()
                    this.device = device
                }
                list.add(item)
            }
            return list
        }
    }

    private fun observeViewModel() {
        viewModel.groupDevicesLiveData.observe(viewLifecycleOwner, Observer { onDevicesChanged(it) })
        viewModel.selectedDeviceLiveData
            .observe(viewLifecycleOwner, Observer { onSelectedDeviceChanged(it) })
        // Runs after the observers are attached, so every new view starts with no selection and
        // the selection observer receives that cleared state.
        viewModel.clearSelectedDevice()
    }

    private fun onDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog.debug(TAG, "scanDevices[" + devices.size + "]\n" + Tools.listToString(devices))
        // The hint and the next button depend only on whether the list is empty, not on any
        // selection.
        if (devices.isEmpty()) {
            hintLiveData.postValue(getString(R.string.stereo_pair_hint_empty))
            enableNextLiveData.postValue(false)
        } else {
            hintLiveData.postValue(getString(R.string.stereo_pair_hint_devices_found))
            enableNextLiveData.postValue(true)
        }
        devicesLiveData.postValue(toDeviceModels(devices))
    }

    private fun onSelectedDeviceChanged(device: BaseDevice<*, *, *, *, *, *>?) {
        selectedDeviceLiveData.postValue(device)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopScan2()
    }

    override fun onResume() {
        super.onResume()
        // A remembered selection puts the user straight back at step 0; otherwise the step resets
        // to 3 before scanning restarts.
        stepLiveData.postValue(
            if (selectedDeviceLiveData.value == null) 3
            else 0
        )
        viewModel.startScan2()
    }

    // Non-V2 devices may always proceed; V2 devices need both sides flagged primary.
    private fun canGoNextPage(): Boolean {
        // Two reads of the selection are compared. For example, a V2 proxy whose btDevice is
        // primary passes only if getSelectedDevice also returns a primary V2 proxy. A null or
        // non-primary btDevice on either side fails.
        val device1 = viewModel.selectedDeviceLiveData.value
        val device2 = viewModel.getSelectedDevice()
        return if ((device1 is V2DeviceProxy)) {
            if (device1.btDevice?.isPrimary() == true) {
                if (device2 is V2DeviceProxy) {
                    device2.btDevice?.isPrimary() == true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            true
        }
    }

    private fun goToNextPage() {
        // The cast throws ClassCastException if the host is not BTStereoPairActivity.
        stepLiveData.postValue(5)
        (requireActivity() as BTStereoPairActivity).showPlacementFragment()
    }

    private fun showPairDialog() {
        // Dismisses any earlier dialog so at most one stays referenced.
        dialog?.dismiss()
        ConfirmDialog(
            requireContext(),
            object : ConfirmDialog.Listener {
                override fun notifyConfirm() {
                    // Confirming undoes the selection and returns to step 3, so the user must pick
                    // again.
                    viewModel.clearSelectedDevice()
                    stepLiveData.postValue(3)
                    dialog?.dismiss()
                }
            }
        ).also {
            it.show()
            dialog = it
        }
    }

    override fun onDestroyView() {
        // Dismissing here keeps a dialog from outliving the fragment's view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "BTStereoPairSelectBLEFragment"
    }
}
