/*
 * Lets the user choose devices for the multichannel setup while DeviceRefreshScheduler repeatedly
 * triggers the tracked ones. On creation it seeds the selection with the view model's current
 * device, publishes the adapter and spacing decoration through LiveData for the layout, then
 * starts the scheduler. Each toggle keeps the scheduler, this dialog's selection and the view
 * model in step. Continue, cancel and back each stop the scheduler, which also drops every tracked
 * device.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MultichannelBinding7
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

class SelectDeviceDialog(
    private val viewModel: MultichannelViewModel, context: Context,
    private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {

    companion object {
        private const val TAG = "SelectDeviceDialog"
    }

    private val adapterData = MutableLiveData<SelectDeviceAdapter>()
    private val decorationData = MutableLiveData<RecyclerView.ItemDecoration>()
    private val selectedDevices = MediatorLiveData<List<CombinedDevice>>()

    fun getAdapterData() = adapterData as LiveData<SelectDeviceAdapter>

    fun getDecorationData() = decorationData as LiveData<RecyclerView.ItemDecoration>

    fun getSelectedDevices() = selectedDevices as LiveData<List<CombinedDevice>>


    /**
     * Has no members; an instance is handed to the adapter as its MultichannelMarker.
     */
    private inner class DialogCallback : MultichannelMarker


    fun onContinueBtnClick2() {
        listener?.onCancel()
        // This local shadows the selectedDevices field and holds the view model's full device
        // list, used only for the log line.
        val selectedDevices = viewModel.getAllDevices()

        val alreadySelected = selectedDevices.size
        DebugLog.warn(
            TAG, "onContinueBtnClick() >>> size = $alreadySelected , list = $selectedDevices"
        )
        DeviceRefreshScheduler.stopScheduler()
    }


    fun onCancel() {
        listener?.onConfirm()
        DeviceRefreshScheduler.stopScheduler()
    }

    fun onDeviceToggled(itemData: SelectDeviceUiModel) {
        // A selected item is deselected and its device removed from the scheduler, the selection
        // and the view model; otherwise it is selected and added to all three. An item with a null
        // device only flips its flag.
        if (itemData.selected) {
            itemData.selected = false
            itemData.device?.let {
                DeviceRefreshScheduler.removeDevice(it)
                Tools.removeIfPresent(selectedDevices, it)
                viewModel.removeExtraDevice(it)
            }
        } else {
            itemData.selected = true
            itemData.device?.let {
                DeviceRefreshScheduler.addDevice(it)
                Tools.addIfAbsent(selectedDevices, it)
                viewModel.addDevice(it)
            }
        }
    }


    override fun onBackPressed() {
        DeviceRefreshScheduler.stopScheduler()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MultichannelBinding7.inflate(LayoutInflater.from(getContext()))
        binding.setMultichannelInfo(this)
        binding.setViewModel(viewModel)
        Tools.addIfAbsent(selectedDevices, viewModel.currentDevice)
        binding.setLifecycleOwner(this)
        val innerData = viewModel.buildGroupItems(getContext())
        val adapter = SelectDeviceAdapter(viewModel, this, innerData, DialogCallback())
        adapterData.value = adapter
        decorationData.value = ItemSpacingDecoration(adapter)
        setContentView(binding.getRoot())

        // Starting replaces the pool with a fresh one; adding the current device triggers it at
        // once and keeps it in every later pass.
        DeviceRefreshScheduler.startScheduler()
        DeviceRefreshScheduler.addDevice(viewModel.currentDevice)
    }
}
