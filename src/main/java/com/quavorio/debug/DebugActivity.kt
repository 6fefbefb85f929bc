/*
 * Debug screen that binds a device list to a layout and routes taps to test tools. A tap on a
 * device opens a menu of test entries. A long press on a party light toggles it in the view
 * model's device list, which the group OTA action then reads; a long press on a combined device
 * opens the Wi-Fi OOBE dialog directly. The view model is attached as a lifecycle observer, so
 * scanning follows the screen's resume and pause.
 */
package com.quavorio.debug

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import app.databinding.BaseDebugBinding
import app.ids.ResourceIds2
import com.quavorio.DebugAdapter
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.PartyLightGroupOtaDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.getDeviceIdText
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper

class DebugActivity : AppCompatActivity() {
    private val viewModel : DebugActivityViewModel by viewModels()
    private lateinit var deviceAdapter : DebugAdapter
    /**
     * Set only by startWifiOobeTest and kept here so the permission callback can reach the helper
     * that asked. Each new test replaces the previous helper.
     */
    private var wifiOobeHelper: WiFiOOBEDialogHelper? = null

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires. Results go only to the current helper; when none is set they are dropped.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> wifiOobeHelper?.handlePermissionResult(permissions) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<BaseDebugBinding>(
            this,
            ResourceIds2.resIdLowerQ
        )
        binding.lifecycleOwner = this
        binding.activity = this
        binding.viewModel = viewModel
        deviceAdapter = DebugAdapter(this,viewModel)
        binding.model = deviceAdapter
        // Lets the view model add its scan observer on resume and remove it on pause; onDestroy
        // undoes this.
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row, since device state may have changed while the screen was hidden.
        deviceAdapter.notifyDataSetChanged()
    }

    fun showPartyLightGroupOta() {
        val partyLights = viewModel.devices.filterIsInstance<PartyLightDevice>()
        // No dialog is shown when no party light has been picked by long press.
        if (partyLights.isEmpty()) return
        showDialog(PartyLightGroupOtaDialog(partyLights))
    }
    fun onDeviceSelected(device: BaseDevice<*,*,*,*,*,*>?) {
        device ?: return
        showTestEntries(device)
    }

    fun onDeviceLongClick(device: BaseDevice<*, *, *, *, *, *>?): Boolean {
        // Each long press on a party light flips its membership, so the list holds each light at
        // most once and a second press deselects it.
        if (device is PartyLightDevice) {
            if (!viewModel.devices.contains(device)) {
                viewModel.devices.add(device)  // add only once
            } else {
                viewModel.devices.remove(device)  // remove only once
            }
        } else if (device is CombinedDevice) {
            WiFiOOBEDialog(
                activity = this,
                currentDevice = device,
                deviceName = device.getDeviceIdText(),
                mode = EnumMode.FULL,
                locationPermissionLauncher = permissionLauncher,
                oobeType = EnumOOBEType.MANUAL
            ).show()
        }
        return true // long click consumed
    }

    private fun showDialog(dialog: AppCompatDialogFragment) {
        dialog.show(supportFragmentManager, "DebugActivity")
    }

    private fun showTestEntries(device: BaseDevice<*, *, *, *, *, *>) {
        val entries = listOf(
            DebugActivity.RouteEntry("Debug Dashboard", { openDebugDashboard(this,device) }),
            DebugActivity.RouteEntry("WiFi OOBE Test", { startWifiOobeTest(device, this) }),
        )
        // Labels come from the same list, so the index the dialog passes back maps to the matching
        // entry; tapping the second item, for example, runs startWifiOobeTest.
        val items = entries.map { it.label }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Test Entries")
            .setItems(items) { _, which -> entries[which].action() }
            .show()
    }

    private data class RouteEntry(val label: String, val action: () -> Unit)

    companion object {

        private fun openDebugDashboard(activity: DebugActivity, device: BaseDevice<*,*,*,*,*,*>) {
            DebugDashboardDialog.show(activity.supportFragmentManager, device)
        }

        /**
         * Companion functions can read and set the activity's private members because they belong
         * to the same class.
         */
        private fun startWifiOobeTest(device: BaseDevice<*,*,*,*,*,*>, activity: DebugActivity) {
            // Only combined devices support this test; for any other device the menu closes and
            // nothing is shown.
            val combinedDevice = device as? CombinedDevice ?: return
            activity.wifiOobeHelper = WiFiOOBEDialogHelper(
                logTag = "DebugActivity",
                activity = activity,
                device = combinedDevice,
                mode = EnumMode.FULL,
                oobeType = EnumOOBEType.MANUAL,
                oobeDialogDismissListener = null,
                oobeDialogEventListener = null,
                calibrationDialogEvent = null,
                vaGuideDialogDismissListener = null,
                locationPermissionLauncher = activity.permissionLauncher
            ).showWiFiDialog()
        }
    }
}
