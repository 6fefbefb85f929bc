/*
 * Runs the BLE device-picking screen. While resumed it scans through the activity-scoped view
 * model, turns each device list it reports into rows, and lets the user choose a single device.
 * Its state sits in LiveData fields that the layout reads through the getters, so data binding
 * pushes the adapter, spacing decoration, tip text, empty flag and button style to the views.
 * Tapping next shows a loading button and asks the view model for a stereo check. The grouping
 * result then opens either the calibration tip dialog or the BLE dialog, and each dialog's
 * listener decides where to navigate.
 */
package com.quavorio.multichannel.ble

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.BaseMultiChannelFragment
import com.quavorio.multichannel.CalibrationTipDialog
import com.quavorio.multichannel.ItemSpacingDecoration
import com.quavorio.multichannel.MultichannelActionListener
import com.quavorio.multichannel.MultichannelFragmentFactory
import com.quavorio.multichannel.MultichannelViewModel
import com.quavorio.multichannel.SelectDeviceUiModel
import com.galsaza.view.component.ButtonStyle
import app.databinding.MultichannelSelectBLEBinding
import ids.StringIds

class MultichannelSelectBLEFragment : BaseMultiChannelFragment() {

    /**
     * The view model is scoped to the activity, so added devices and scan state are shared with
     * the activity's other fragments.
     */
    private val viewModel: MultichannelViewModel by activityViewModels()

    private val deviceAdapterData = MutableLiveData<BleDeviceAdapter>()

    private val decorationData = MutableLiveData<RecyclerView.ItemDecoration>()

    private val devicesData = MutableLiveData<List<SelectDeviceUiModel>>()

    /**
     * Holds the chosen devices that onResume checks to pick the button style, and it outlives view
     * recreation because it is a fragment field.
     */
    private val deviceListData = MediatorLiveData<List<CombinedDevice>>()

    /**
     * The style is UN_NORMAL before any choice, NORMAL after one, and LOADING while the stereo
     * check runs.
     */
    private val buttonStyleData = MediatorLiveData<ButtonStyle>()

    private val tipData = MutableLiveData<String>()

    private val hasDevicesData = MutableLiveData<Boolean>()

    /**
     * Kept so the next pick can deselect this row and remove its device.
     */
    private var selectedDevice: SelectDeviceUiModel? = null

    private var bleDialog: MultichannelBleDialog? = null

    /**
     * Provides the placement fragment opened from the stereo dialog's listener.
     */
    private val stereoAdapter = MultichannelFragmentFactory()

    private var stereoDialog: CalibrationTipDialog? = null


    fun getDeviceAdapterLiveData(): LiveData<BleDeviceAdapter> {
        return deviceAdapterData
    }

    fun getDecorationLiveData(): LiveData<RecyclerView.ItemDecoration> {
        return decorationData
    }

    fun getDevicesLiveData(): LiveData<List<SelectDeviceUiModel>> {
        return devicesData
    }

    fun getTipLiveData(): LiveData<String> {
        return tipData
    }

    fun getButtonStyleLiveData(): LiveData<ButtonStyle> {
        return buttonStyleData
    }

    fun getHasDevicesLiveData(): LiveData<Boolean> {
        return hasDevicesData
    }

    fun getDeviceListLiveData(): LiveData<List<CombinedDevice>> {
        return deviceListData
    }

    fun onClickNext() {
        DebugLog.debug(TAG, "onClickNext()")
        // The result does not come back here but through the getGroupingEnabled observer set up in
        // onCreateView.
        buttonStyleData.setValue(ButtonStyle.LOADING)
        activity?.let {
            viewModel.checkBLEStereo(it)
        }
    }

    // Single selection: the previously selected device is deselected and removed before the new one is added.
    fun onItemSelected(model: SelectDeviceUiModel) {
        // For example, with B selected, tapping A clears B's flag and removes B's device from
        // deviceListData and the view model, then marks A, adds its device to both, and enables
        // the button. Tapping a row already marked selected changes nothing.
        if (!model.selected && (selectedDevice == null || selectedDevice != model)) {
            selectedDevice?.let {
                it.selected = false
                it.device?.let {
                    Tools.removeIfPresent(deviceListData, it)
                    viewModel.removeExtraDevice(it)
                }
            }
            selectedDevice = model
            model.selected = true
            model.device?.let {
                Tools.addIfAbsent(deviceListData, it)
                viewModel.addDevice(it)
            }
            buttonStyleData.setValue(ButtonStyle.NORMAL)
        }
    }

    private fun showBleDialog() {
        val activity = multichannelActivity ?: return
        // Any earlier instance is dismissed first so that two BLE dialogs never stack.
        bleDialog?.dismiss()
        bleDialog = MultichannelBleDialog(activity, BleDialogListener(activity))
        bleDialog?.show()
    }

    private fun showStereoDialog() {
        val activity = multichannelActivity ?: return
        stereoDialog?.dismiss()
        stereoDialog = CalibrationTipDialog(activity, viewModel, StereoDialogListener(activity))
        stereoDialog?.show()
    }

    private inner class BleDialogListener(private val context: Context) : MultichannelActionListener {

        override fun onConfirm() {
            bleDialog?.dismiss()
        }

        /**
         * Because of the dialog's crossed wiring, its confirm button lands here. After dismissing,
         * it opens the home pages for the view model's group owner, unless the activity is gone.
         */
        override fun onCancel() {
            bleDialog?.dismiss()
            val activity = multichannelActivity ?: return
            activity.openHomePages(viewModel.findGroupOwner())
        }

    }

    private inner class StereoDialogListener(private val context: Context) : MultichannelActionListener {

        override fun onConfirm() {
            stereoDialog?.dismiss()
        }

        /**
         * After dismissing, it puts the placement fragment on top, unless the activity is gone.
         */
        override fun onCancel() {
            stereoDialog?.dismiss()
            val activity = multichannelActivity ?: return
            activity.setTopFragment2(stereoAdapter.placementFragment)
        }
    }

    companion object {
        private const val TAG = "MultichannelSelectBLEFragment"

        private fun onDevicesUpdated(
            fragment: MultichannelSelectBLEFragment, devices: List<CombinedDevice>?
        ) {
            DebugLog.debug(TAG, "scanDevices devices.isNullOrEmpty() = ${devices.isNullOrEmpty()} size = ${devices?.size}")
            // A null list counts as empty for the tip and the flag, but it is still passed on to
            // buildDeviceItems.
            if (devices.isNullOrEmpty()) {
                fragment.tipData.setValue(fragment.getString(StringIds.tip_no_devices))
                fragment.hasDevicesData.setValue(false)
            } else {
                fragment.tipData.setValue(fragment.getString(StringIds.tip_devices_found))
                fragment.hasDevicesData.setValue(true)
            }

            fragment.devicesData.setValue(fragment.viewModel.buildDeviceItems(devices))
        }

        private fun onStereoCheckResult(fragment: MultichannelSelectBLEFragment, ok: Boolean) {
            DebugLog.debug(TAG, "checkStereoSuccess $ok")
            // A true result opens the stereo calibration tip, and a false one opens the BLE
            // dialog.
            if (ok) {
                fragment.showStereoDialog()
            } else {
                fragment.showBleDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: MultichannelSelectBLEBinding = MultichannelSelectBLEBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        binding.viewModel = viewModel
        // A fresh adapter is made for each view and published before the decoration that is built
        // from it.
        val adapter = BleDeviceAdapter(this, viewModel)
        deviceAdapterData.setValue(adapter)
        decorationData.value = ItemSpacingDecoration(adapter)
        // Both observers are tied to the view lifecycle. LiveData delivers any stored value as
        // soon as a new view starts, so a recreated view receives the last grouping result again.
        viewModel.devices.observe(viewLifecycleOwner) { devices ->
            onDevicesUpdated(this, devices)
        }
        viewModel.getGroupingEnabled().observe(viewLifecycleOwner) { ok ->
            onStereoCheckResult(this, ok)
        }
        // Every new view starts disabled, and onResume then corrects the style from
        // deviceListData.
        buttonStyleData.setValue(ButtonStyle.UN_NORMAL)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Scanning runs only between onResume and onPause.
        viewModel.stopScan(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen replaces any LOADING or initial style with one that reflects
        // whether a device is already chosen.
        if (getDeviceListLiveData().value.isNullOrEmpty()) {
            buttonStyleData.setValue(ButtonStyle.UN_NORMAL)
        } else {
            buttonStyleData.setValue(ButtonStyle.NORMAL)
        }
        viewModel.startScan(requireContext())
    }

}
