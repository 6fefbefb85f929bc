/*
 * Displays the details of the view model's current device and works out three quit-button flags
 * for the data-bound layout: whether quit is shown, enabled, or in progress. Each flag is a
 * MediatorLiveData whose observeSource callbacks all end in updateButtonStates. That method
 * re-reads the current device, the full device list and the entering list, and writes all three
 * flags together. Device identity is compared by uuid, so a fresh instance from the list stands in
 * for a stale current device. The view model is shared with the host activity, so device state and
 * quitting come from there.
 */
package com.quavorio.bravonix.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.databinding.BravoNixDeviceDetailBinding
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.observeSource
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.isAlternateAppFlavor
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.hasBatteryLevel
import com.quavorio.log.DebugLog
import com.quavorio.webview.FaqWebActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import kotlinx.coroutines.launch

class BravoNixDeviceDetailFragment : Fragment(),View.OnClickListener {

    private val showQuit = MediatorLiveData<Boolean>()
    private val quitEnabled = MediatorLiveData<Boolean>()
    private val quitting = MediatorLiveData<Boolean>()
    private val viewModel by activityViewModels<BravoNixViewModel>()
    /**
     * Read-only views of the three flags for the layout; each emits only when the value actually
     * changes.
     */
    val showQuit2: LiveData<Boolean> get() = showQuit.distinctUntilChanged()
    val quitEnabled2: LiveData<Boolean> get() = quitEnabled.distinctUntilChanged()
    val quitting2: LiveData<Boolean> get() = quitting.distinctUntilChanged()


    /**
     * True when any one of Wi-Fi online, Bluetooth bonded or BR/EDR connected holds. quitEnabled
     * is its negation, and isDeviceQuitting requires it to be true.
     */
    private fun ableQuitByApp2(device: BaseDevice<*, *, *, *, *, *>): Boolean {

DebugLog.debug("BravoNixDeviceDetailFragment", "ableQuitByApp() >>> device[${device.uuid}] isWiFiOnline[${device.isWiFiOnline()}] isGattConnected[${device.isBtBonded()}] isBrEdrConnected[${device.isBrEdrConnected()}]")
        return device.isWiFiOnline() || device.isBtBonded() || device.isBrEdrConnected()
    }


    private fun observeState() {
        quitting.observeSource(viewModel.getCurrentDevice()) {
            updateButtonStates()
        }

        quitting.observeSource(viewModel.getEnteringDevices()) {
            updateButtonStates()
        }
        // The list can hold a newer object with the same uuid as the current device, so the
        // current device is swapped for it. The identity check (!==) skips setCurrentDevice when
        // it is already that object.
        quitting.observeSource(viewModel.getAllDevices()) {
            // Keep the current device pointing at its latest instance from the device list
            with(viewModel) {
                getCurrentDevice().value?.let { current ->
                    getAllDevices().value?.find { x -> x.uuid == current.uuid }?.let { latest ->
                        if (latest !== current) {
                            setCurrentDevice(latest)
                        }
                    }
                }
            }
            updateButtonStates()
        }
        quitEnabled.observeSource(viewModel.getCurrentDevice()) {
            updateButtonStates()
        }
        showQuit.observeSource(viewModel.getCurrentDevice()) {
            updateButtonStates()
        }

    }

    /**
     * Returns null only when there is no current device. If the list is null or has no matching
     * uuid, the current device itself is returned.
     */
    private fun findMatchingDevice(): BaseDevice<*, *, *, *, *, *>? {
        val current = viewModel.getCurrentDevice().value ?:
        return null
        val newDevice = viewModel.getAllDevices().value?.find { x -> x.uuid == current.uuid } ?: current
        return newDevice
    }

    /**
     * For example, a device that is online over Wi-Fi and whose uuid is in the entering list gives
     * true. The same device with no active link gives false, whatever the list holds.
     */
    private fun isDeviceQuitting(
        newDevice: BaseDevice<*, *, *, *, *, *>?,
        enteringBravoNixDevices: List<BaseDevice<*, *, *, *, *, *>>?
    ): Boolean {
        return when {
            newDevice == null -> false
            !ableQuitByApp2(newDevice) -> false
            else -> containsDevice(newDevice, enteringBravoNixDevices)
        }
    }

    /**
     * A null or empty list gives false. Otherwise membership is by uuid, not by object identity.
     */
    private fun containsDevice(
        device: BaseDevice<*, *, *, *, *, *>,
        quittingDevices: List<BaseDevice<*, *, *, *, *, *>>?
    ): Boolean {
        if (quittingDevices.isNullOrEmpty()) {
            return false
        }
        return quittingDevices.any { x -> x.uuid == device.uuid }
    }

    /**
     * Recomputes the quit button states from the latest instance of the current device
     */
    private fun updateButtonStates() {


        val newDevice = findMatchingDevice()


        // With no current device, quitEnabled is false. Otherwise it is true only when the device
        // has none of the three links: for example, Wi-Fi offline, not bonded and no BR/EDR gives
        // true.
        quitEnabled.setValue(newDevice != null && !ableQuitByApp2(newDevice))
        showQuit.setValue(shouldShowQuit(newDevice))

        quitting.setValue( isDeviceQuitting(
            newDevice,
            viewModel.getEnteringDevices().value
        ))
    }

    /**
     * A null device gives false before any capability check.
     */
    private fun shouldShowQuit(newDevice: BaseDevice<*, *, *, *, *, *>?): Boolean {
        // Needs a battery level plus at least one link, BravoNix capability, or a CalvoLinDevice
        // that passes isCalvoLinDevice().
        return newDevice != null
                && newDevice.hasBatteryLevel()
                && (newDevice.isWiFiOnline()
                || newDevice.isBtBonded()
                || newDevice.isBrEdrConnected()
                || newDevice.isBtReady()
                || (newDevice is CalvoLinDevice && newDevice.isCalvoLinDevice()))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        val viewBinding: BravoNixDeviceDetailBinding = BravoNixDeviceDetailBinding.inflate(inflater, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner
        viewBinding.setActivity(activity as? BravoNixActivity)
        viewBinding.setFragment(this)
        viewBinding.setViewModel(viewModel)

        // The sources are attached before the first value is seeded, so later device changes reach
        // updateButtonStates.
        observeState()

        // Seeds showQuit from the current device as stored, not the matching list instance, until
        // the first update runs.
        showQuit.setValue(shouldShowQuit(viewModel.getCurrentDevice().value))


        val view = viewBinding.root

        return view
    }

    override fun onClick(v: View?) {
    }

    fun onHelpClick() {
        // The choice depends on the current device's type. A null or non-PartyBandDevice value
        // goes to the activity's help handler.
        when (viewModel.getCurrentDevice().value) {
            is PartyBandDevice -> {
                // Brand and theme both follow isAlternateAppFlavor(), for example "hk" with
                // "light"; statusBarHeight is always "0".
                Uri.parse(ProductConfigHelper.getHowToQuitFaqUrl()).buildUpon()
                    .appendQueryParameter("brand", if (isAlternateAppFlavor()) "hk" else "jbl")
                    .appendQueryParameter("theme", if (isAlternateAppFlavor()) "light" else "dark")
                    .appendQueryParameter("statusBarHeight", "0")
                    .appendQueryParameter("lang", LocaleLanConfigUtil.getLocaleLanForWeb())
                    .run {
                        // toString on the builder gives the full URL with the appended query
                        // parameters.
                        FaqWebActivity.start(requireActivity(), toString())
                    }
            }
            else -> {
                (activity as? BravoNixActivity)?.onHelpClicked()
            }
        }
    }

    fun onQuitBtnClick() {
        // Runs on the main dispatcher in the fragment's lifecycle scope; the activity is reset
        // only when quitBravoNix returns true.
        lifecycleScope.launch(AppDispatchers.main) {
            // requireContext is evaluated when the coroutine runs and throws if the fragment is no
            // longer attached by then.
            if (viewModel.quitBravoNix(requireContext(), viewModel.getCurrentDevice().value)) {
                (activity as? BravoNixActivity)?.resetToDefault()
            }
        }
    }

    companion object


}
