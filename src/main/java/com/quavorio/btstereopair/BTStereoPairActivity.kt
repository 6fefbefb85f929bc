/*
 * Runs a step-by-step stereo pairing flow for one device taken from the launch intent. The device
 * is kept only if it matches one of six device types; it is then stored in the view model, and any
 * other result closes the screen. Each step is a fragment posted to a LiveData, while a list of
 * fragments acts as the back stack. The view model's multichannel status moves the flow forward:
 * success opens rename, and failure opens a warning dialog. A connected mic sends the user back to
 * the dashboard.
 */
package com.quavorio.btstereopair

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.click.setInvisible
import app.click.setVisible
import app.databinding.StereoPairBinding
import app.util2.StatusBarUtil
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.findDeviceFromIntent
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.getDeviceKind
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.debug
import com.quavorio.multichannel.EnumMultichannelStatus
import com.quavorio.multichannel.MultichannelActionListener
import com.quavorio.multichannel.MultichannelWarningDialog

class BTStereoPairActivity : AppCompatActivity() {

    private val viewModel: BTStereoPairViewModel by viewModels()
    /**
     * Holds the fragment for the current step; its observer only toggles the back icon, and
     * getCurrentFragment exposes the same value.
     */
    private val fragmentLiveData: MutableLiveData<Fragment> = MutableLiveData()
    private val fragmentFactory = StereoPairFragments()
    /**
     * Back history. Select and rename clear it before pushing, calibrating, grouping and placement
     * push on top, and handleBack pops it.
     */
    private val fragmentStack = mutableListOf<Fragment>()
    /**
     * Lazy, so the layout is first inflated when onCreate sets up the binding, after
     * super.onCreate.
     */
    private val binding: StereoPairBinding by lazy { inflateBinding(this) }

    private var groupDialog: MultichannelWarningDialog? = null

    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)

        val device = findDeviceFromIntent()
        if (device == null) {
            finish()
            return
        }
        // Every accepted branch makes the same assignment; the type check only filters out
        // unsupported devices.
        when (device) {
            is V2DeviceProxy -> {
                viewModel.selectedDevice = device
            }
            is CalvoLinDevice -> {
                viewModel.selectedDevice = device
            }
            is PortableV5Device -> {
                viewModel.selectedDevice = device
            }
            is HomeV5DeviceInfo -> {
                viewModel.selectedDevice = device
            }
            is LuxuryV5DeviceInfo -> {
                viewModel.selectedDevice = device
            }
            is CamV5DeviceInfo -> {
                viewModel.selectedDevice = device
            }
            else -> {
                finish()
                return
            }
        }
        binding.setActivity(this)
        binding.setLifecycleOwner(this)
        setContentView(binding.root)
        // The value is posted before the observer below is added, but LiveData still delivers the
        // latest value once this activity is started, so the back icon state is applied for the
        // first step.
        showSelectBLEFragment()

        viewModel.micConnected.observe(this) {
            onResumeDashboard(it)
        }
        viewModel.multichannelStatus.observe(this) {
            onGroupStatusChanged(it)
        }

        fragmentLiveData.observe(this) {
            onFragmentChanged(it)
        }
    }

    fun getCurrentFragment(): LiveData<Fragment> {
        // Each call wraps the source in a new LiveData that skips a repeat of the same fragment
        // instance.
        return fragmentLiveData.distinctUntilChanged()
    }

    fun showFragment(fragment: Fragment) {
        fragmentLiveData.value = fragment
    }

    /**
     * show BT Stereo Pair calibrating fragment
     */
    fun showCalibratingFragment() {
        val fragment = fragmentFactory.calibratingFragment
        fragmentStack.add(fragment)
        showFragment(fragment)
    }

    /**
     * show BT Stereo Pair grouping fragment
     */
    fun showGroupingFragment() {
        val fragment = fragmentFactory.groupingFragment
        fragmentStack.add(fragment)
        showFragment(fragment)
    }

    /**
     * show BT Stereo Pair placement fragment
     */
    fun showPlacementFragment() {
        val fragment = fragmentFactory.placementFragment
        fragmentStack.add(fragment)
        showFragment(fragment)
    }

    /**
     * show BT Stereo Pair rename fragment
     */
    fun showRenameFragment() {
        // Makes rename the only entry. After grouping succeeds with [select, calibrating,
        // grouping], the stack becomes [rename], so back from rename finishes instead of returning
        // to grouping.
        fragmentStack.clear()
        val fragment = fragmentFactory.renameFragment
        fragmentStack.add(fragment)
        showFragment(fragment)
    }

    /**
     * show BT Stereo Pair select BLE fragment
     */
    fun showSelectBLEFragment() {
        fragmentStack.clear()
        val fragment = fragmentFactory.selectBLEFragment
        fragmentStack.add(fragment)
        showFragment(fragment)
    }

    /**
     * handle back and if no more fragment to show, close this page
     */
    fun handleBack() {
        // Back does nothing while the icon is hidden, which onFragmentChanged does for the
        // grouping step.
        if (binding.ivBack.isVisible) {
            //reset the device identify state when on the calibrating page
            identifyDevice()

            //dismiss BT Stereo Pair grouping dialog
            groupDialog?.dismiss()

            // The fragment that was showing is popped, and the one now on top is shown again; for
            // example, [select, calibrating] becomes [select]. An empty stack closes the activity.
            fragmentStack.removeLast()
            val fragment = fragmentStack.lastOrNull()
            if (fragment != null) {
                showFragment(fragment)
            } else {
                finish()
            }
        }
    }

    private fun identifyDevice() {
        // Acts only when the step being left reads as the calibrating fragment, setting the
        // intent's device identify mode back to NORMAL.
        if (getCurrentFragment().value is BTStereoPairCalibratingFragment) {
            val device = findCalvoLinFromIntent()
            device?.identifyDevice(
                device.getDeviceKind(),
                EnumIdentifyDevice.NORMAL,
                EnumIdentifyDevice.NORMAL
            )
        }
    }

    private fun showGroupDialog() {
        // Any earlier dialog is dismissed before it is replaced, so only one warning dialog is
        // referenced and on screen.
        groupDialog?.dismiss()
        groupDialog = MultichannelWarningDialog(this, GroupDialogListener())

        groupDialog?.show()
    }

    private fun onResumeDashboard(isConnected: Boolean) {
        if (isConnected) {
            debug(TAG) { "resumeDashboardWithoutRecreate as mic is connected in BG StereoPair" }
            // Runs only when the observed value is true; a false value is ignored.
            HomePagesActivity.resumeDashboardWithoutRecreate(this)
        }
    }

    private fun onGroupStatusChanged(status: EnumMultichannelStatus?) {
        debug(TAG) { "group result item = $status" }
        // A null status and any status other than these two are ignored.
        when (status) {
            EnumMultichannelStatus.GROUP_SUCCESS -> {
                this.showRenameFragment()
            }
            EnumMultichannelStatus.GROUP_FAIL -> {
                this.showGroupDialog()
            }
            else -> {}
        }
    }

    // the back button is hidden while grouping is in progress
    private fun onFragmentChanged(fragment: Fragment) {
        binding.ivBack.let { icon ->
            if (fragment is BTStereoPairGroupingFragment) {
                icon.setInvisible()
            } else {
                icon.setVisible()
            }
        }
    }

    private inner class GroupDialogListener : MultichannelActionListener {

        /**
         * Confirm only closes the dialog and leaves the current step and stack unchanged.
         */
        override fun onConfirm() {
            groupDialog?.dismiss()
        }

        override fun onCancel() {
            groupDialog?.dismiss()
            // Cancel restarts the flow at device selection with a cleared stack.
            showSelectBLEFragment()
        }

    }

    companion object {

        private const val TAG = "BTStereoPairActivity"

        private fun inflateBinding(activity: BTStereoPairActivity): StereoPairBinding {
            return StereoPairBinding.inflate(activity.layoutInflater)
        }

    }

}
