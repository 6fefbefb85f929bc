/*
 * Builds the settings list for V5 portable devices. The general group's items depend on the device
 * type, the product config, firmware checks and the phone's LE Audio support, and the reset group
 * holds factory restore only. Party groups are always empty. createViewModel supplies a
 * PortableV5ProductSettingViewModel through its own factory, so the base activity works with the
 * V5 model.
 */
package com.quavorio.product.setting.activity

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.PortableV5ProductSettingViewModel
import com.quavorio.product.setting.PortableV5ProductSettingViewModelFactory
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingViewModel

class V5PortableProductSettingsActivity : BaseProductSettingsActivity() {

    companion object {
        private const val TAG = "V5PortableProductSettingsActivity"
    }

    /**
     * Air touch and auto power off are skipped when deviceId is null. The Bravonix, LE Audio and
     * remote power checks pass deviceId straight through.
     */
    private fun buildGeneralSettingItems(device: BaseDevice<*, *, *, *, *, *>): List<EnumListItem> {
        // The add calls fix the order: air touch, Bravonix, auto power off, feedback tones,
        // shortcuts, LE Audio, remote power, rename. Only feedback tones and rename are
        // unconditional.
        return mutableListOf<EnumListItem>().apply {
            val deviceId = device.deviceId
            if (deviceId != null && ProductConfigHelper.supportsAirTouchSetting(deviceId)) {
                add(EnumListItem.GS_AIR_TOUCH)
            }
            if ((device is PortableV5Device)) {
                if (ProductConfigHelper.supportsBravonixAssistant(device.deviceId) &&
                    ProductConfigHelper.isNewerThanFirmwareA(device.deviceId, device.deviceAddress)) {
                    add(EnumListItem.BRAVONIX_ASSISTANT)
                }
            }
            val standbyDeviceId = device.deviceId
            // Needs a non-null id, a PortableV5Device, product support and the firmware check. A
            // null id skips the item before any ProductConfigHelper call is made.
            if (standbyDeviceId != null &&
                (device is PortableV5Device) &&
                ProductConfigHelper.supportsStandbySetting(standbyDeviceId) &&
                ProductConfigHelper.isNewerThanFirmwareB(device.deviceId, device.deviceAddress)) {
                add(EnumListItem.GS_AUTO_POWER_OFF_V5)
            }
            add(EnumListItem.GS_FEEDBACK_TONES)

            if (isSupportedRegion) {
                add(EnumListItem.GS_SHORTCUTS)
            }
            // LE Audio needs a supported model, an adapter that reports support and the firmware
            // check. For example, on a phone below Android 13, isLeAudioSupported returns false,
            // so the item never appears.
            if (device is PortableV5Device && device.isSupportedModel) {
                if (isLeAudioSupported() && ProductConfigHelper.isNewerThanFirmwareC(device.deviceId, device.deviceAddress)) {
                    add(EnumListItem.GS_LE_AUDIO)
                }
            }
            if ((device is PortableV5Device) &&
                ProductConfigHelper.supportsRemotePowerOnOff(device.deviceId)
            ) {
                add(EnumListItem.GS_REMOTE_POWER)
            }
            add(EnumListItem.GS_RENAME)
        }
    }

    private fun isLeAudioSupported(): Boolean {
        // Returns false below Android 13 (TIRAMISU), where the adapter is not queried. From
        // Android 13 on, only FEATURE_SUPPORTED counts, so any other status code gives false.
        val bluetoothManager =
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        var isLEASupported = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isLEASupported =
                bluetoothAdapter.isLeAudioSupported() == BluetoothStatusCodes.FEATURE_SUPPORTED
            DebugLog2.debug(TAG) { "isLEASupported: $isLEASupported" }
        }
        return isLEASupported
    }

    override fun createViewModel(device: BaseDevice<*, *, *, *, *, *>): ProductSettingViewModel {
        // The second factory argument is null here. A ViewModelProvider scoped to this activity
        // returns the same instance across configuration changes.
        val factory = PortableV5ProductSettingViewModelFactory(device, null)
        val viewModelProvider = ViewModelProvider(this, factory)
        return viewModelProvider[PortableV5ProductSettingViewModel::class.java]
    }

    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        return mutableListOf<ProductSettingGroup>().apply {
            add(
                ProductSettingGroup(
                    EnumListItemType.GENERAL_SETTING,
                    buildGeneralSettingItems(device)
                )
            )
            add(
                ProductSettingGroup(
                    EnumListItemType.RESET,
                    listOf(
                        EnumListItem.R_RESTORE_FACTORY_SETTINGS
                    )
                )
            )
        }.toList()
    }

    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return emptyList()
    }
}
