/*
 * Builds the product settings screen for HomeV5 Bluetooth speakers and drives its auto power off
 * labels. In onCreate the phone's LE Audio support is only logged; bindViewState then fills the
 * standby text and title from the current device and the view model's live seconds.
 * createViewModel supplies the HomeBTV5 view model that bindViewState casts back to ask for the
 * timer. The item lists depend on product config for the device id and on the stereo state: stereo
 * mode hides the assistant entry and the reset group, and party groups are always empty.
 */
package com.quavorio.product.setting.activity

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ids.ResourceIds
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.HomeBTV5ProductSettingViewModel
import com.quavorio.product.setting.HomeBTV5ProductSettingViewModelFactory
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingViewModel

class HomeBTV5ProductSettingsActivity : BaseProductSettingsActivity() {
    companion object {
        private const val TAG = "HomeBTV5ProductSettingsActivity"
    }

    /**
     * Returns false on any API level below 33 without touching the adapter. On 33 and up,
     * isLeAudioSupported gives a status code rather than a boolean, so only FEATURE_SUPPORTED
     * counts as true.
     */
    private fun checkLeAudioSupport(): Boolean {
        var isLeAudioSupported = false
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mAdapter = bluetoothManager.getAdapter()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DebugLog2.debug(TAG){" isLeAudioSupported from Phone " + mAdapter.isLeAudioSupported()}
            isLeAudioSupported = (mAdapter.isLeAudioSupported() == BluetoothStatusCodes.FEATURE_SUPPORTED)
            DebugLog2.debug(TAG){" isLeAudioSupported in App " + isLeAudioSupported}
        }
        return isLeAudioSupported
    }

    /**
     * Reads deviceLiveData.value once for both the seeded standby text and the title, so a later
     * device change updates neither; only the observed seconds keep the text current.
     */
    private fun bindViewState() {
        (deviceLiveData.value as? HomeV5DeviceInfo)?.let {
            autoStandbyTextMutable.value = getAutoStandbyText(it.autoPowerOffSecs)
        }

        // Registered before getAutoPowerOffTimer is called below, so the seconds it produces reach
        // this observer and replace the seeded text.
        viewModel?.getAutoPowerOffSecsLive()?.observe(this) { secs ->
            DebugLog2.debug(TAG) { "autoPowerOffTimerSecs() >>> secs[${secs}]" }
            autoStandbyTextMutable.value = getAutoStandbyText(secs)

        }

        // A missing device or a null deviceId gives false, which picks the plain auto power off
        // title.
        val isSupportedAutoPowerOffOnACDisconnect = (deviceLiveData.value as BaseDevice<*, *, *, *, *, *>?)?.deviceId?.let {
            ProductConfigHelper.hasAutoPowerOffOnAcDisconnect(it)
        } ?: false
        autoPowerOffTitleMutable.value = if (isSupportedAutoPowerOffOnACDisconnect) {
            getString(ResourceIds.autoPowerOffOnAcDisconnectText)
        } else {
            getString(ResourceIds.autoPowerOffText)
        }

        (viewModel as? HomeBTV5ProductSettingViewModel)?.getAutoPowerOffTimer()
    }

    /**
     * ViewModelProvider reuses the activity's existing instance across configuration changes, so
     * the factory, with its null second argument, only runs the first time.
     */
    override fun createViewModel(device: BaseDevice<*, *, *, *, *, *>): ProductSettingViewModel {
        val viewModelFactory = HomeBTV5ProductSettingViewModelFactory(device, null)
        return ViewModelProvider(this, viewModelFactory)[HomeBTV5ProductSettingViewModel::class.java]
    }

    /**
     * Air touch and auto power off need a non-null deviceId, while the assistant check passes
     * deviceId as is. Feedback tones and rename are always listed.
     */
    private fun buildGeneralSettingItems(device: BaseDevice<*, *, *, *, *, *>): List<EnumListItem> = mutableListOf<EnumListItem>().apply {
        val deviceId = device.deviceId
        // Air Touch setting
        if (deviceId != null && ProductConfigHelper.supportsAirTouchSetting(deviceId)) {
            add(EnumListItem.GS_AIR_TOUCH)
        }

        // Aura cast Assistant setting (V5 devices: hidden in stereo mode)
        if (device is HomeV5DeviceInfo) {
            // A null stereo state counts as not stereo, so the assistant is shown while the state
            // is unknown.
            if (ProductConfigHelper.supportsBravonixAssistant(device.deviceId) && device.isStereoConnected() != true) {
                add(EnumListItem.BRAVONIX_ASSISTANT)
            }
        }

        // Auto power off setting
        if (deviceId != null && ProductConfigHelper.supportsStandbySetting(deviceId)) {
            add(EnumListItem.GS_AUTO_POWER_OFF)
        }

        // Feedback tones setting
        add(EnumListItem.GS_FEEDBACK_TONES)

        // RENAME setting
        add(EnumListItem.GS_RENAME)

        // Shortcuts setting (only visible in supported regions)
        if (isSupportedRegion) {
            add(EnumListItem.GS_SHORTCUTS)
        }
    }

    /**
     * The general group is always first; a device that is not HomeV5DeviceInfo gets no reset
     * group.
     */
    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        return buildList {

            add(ProductSettingGroup(
                type = EnumListItemType.GENERAL_SETTING,
                items = buildGeneralSettingItems(device)))

            // The factory reset option is only shown when not in stereo mode
            if (device is HomeV5DeviceInfo) {
                val isStereoConnected = device.isStereoConnected()
                if (isStereoConnected != true) {
                    add(ProductSettingGroup(
                        type = EnumListItemType.RESET,
                        items = listOf(EnumListItem.R_RESTORE_FACTORY_SETTINGS)
                    ))
                }
            }
        }.toList()
    }

    /**
     * No party groups exist for this device type.
     */
    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog2.debug(TAG){"onCreate: isLeAudioSupported = ${checkLeAudioSupport()}" }
        // Runs after super.onCreate, so the viewModel and deviceLiveData it reads are whatever the
        // base class set up by then.
        bindViewState()
    }
}
