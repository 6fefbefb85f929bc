/*
 * Builds the grouped settings list for a portable One device, picking rows from device capability
 * checks, app flavor, region and group mode. The base activity calls buildDeviceGroupsAbstract or
 * buildPartyGroups. Each builds a general group sorted by name, may add a broadcast-quality group,
 * and ends with the group added by addResetGroup. On creation, a deep-sleep-capable device with no
 * group mode has its group info fetched and the list rebuilt, because the deep-sleep row needs the
 * mode to be SINGLE. Taps add to the base handling: battery saving cycles its status, and a
 * deep-sleep tip opens a dialog kept in progressDialog.
 */
package com.quavorio.product.setting.activity

import android.os.Bundle
import com.quavorio.product.setting.EnumListItem.Companion.sortByName
import androidx.lifecycle.lifecycleScope
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.connect.isAutoPowerOffTimerSupported
import app.productconfig.ProductConfigHelper
import com.quavorio.isAlternateAppFlavor
import com.quavorio.isDefaultAppFlavor
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isDeepSleepSupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isUngroupedDevice
import com.quavorio.log.logV
import com.quavorio.log.logW
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingItem
import tips.TipsDialog
import app.ids.ResourceIds3
import kotlinx.coroutines.launch

/**
 * Product settings screen for One portable devices.
 */
class OnePortableProductSettingsActivity : BaseProductSettingsActivity() {
    /**
     * The tip dialog last opened from onTipsClick. It is dismissed before a new one replaces it
     * and again in onDestroy, so this screen leaves at most one of these dialogs open.
     */
    private var progressDialog: TipsDialog? = null

    /**
     * Chosen once when the activity is constructed, so later changes to isAlternateAppFlavor() are
     * not picked up. The compact list leaves out GS_BLUETOOTH_RECONNECTION.
     */
    private val enumListItems =
        if (isAlternateAppFlavor()) {
            buildCompactItems()
        } else {
            buildFullItems()
        }

    /**
     * Acts only for a CombinedDevice that supports deep sleep and still has a null group mode. In
     * every other case it returns at once and starts no coroutine.
     */
    private fun refreshGroupInfoWhenGroupModeMissing() {
        val device = deviceLiveData.value as? CombinedDevice ?: return
        if (!device.isDeepSleepSupported() || Tools.getGroupMode(device) != null) {
            return
        }

        // The coroutine runs in lifecycleScope, so it is cancelled when the activity's lifecycle
        // ends.
        lifecycleScope.launch {
            logV(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> fetch group info" }
            val groupInfo = device.syncGetGroupInfoWithTimeout(TAG, 0, 15000L)

            // A null result is only logged. The rows stay as they are and no retry is made.
            if (groupInfo == null) {
                logW(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> fail to fetch group info" }
            } else {
                // The mode is read from the device again, not from groupInfo. refreshItemList then
                // rebuilds the rows, so GS_DEEP_SLEEP appears if the mode is now SINGLE.
                logV(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> groupMode:${Tools.getGroupMode(device)}" }
                refreshItemList()
            }
        }
    }

    private fun buildCompactItems(): List<EnumListItem> {
        return listOf(
            EnumListItem.GS_RENAME,
            EnumListItem.GS_FEEDBACK_TONES
        )
    }

    private fun buildFullItems(): List<EnumListItem> {
        return listOf(
            EnumListItem.GS_RENAME,
            EnumListItem.GS_BLUETOOTH_RECONNECTION,
            EnumListItem.GS_FEEDBACK_TONES
        )
    }

    /**
     * Rows for buildDeviceGroupsAbstract. GS_RENAME is always added and the rest depend on checks.
     * The list is passed through sortByName, so the order of the adds does not decide the shown
     * order. Example: a device that supports only feedback tones, outside a supported region, gets
     * GS_FEEDBACK_TONES and GS_RENAME, ordered by sortByName.
     */
    private fun buildGeneralSettingItems(device: CombinedDevice): List<EnumListItem> {
        val settingItems: MutableList<EnumListItem> = mutableListOf()

        if (device.isAutoPowerOffTimerSupported) {
            settingItems += EnumListItem.GS_AUTO_POWER_OFF
        }

        if (device.isUngroupedDevice()) {
            settingItems += EnumListItem.BRAVONIX_ASSISTANT
        }
        // Shown only in the default flavor and only when the product config for this deviceId
        // supports Bluetooth configuration.
        if (isDefaultAppFlavor() && ProductConfigHelper.supportsBluetoothConfiguration(device.deviceId)) {
            settingItems += EnumListItem.GS_BLUETOOTH_RECONNECTION
        }
        // Needs deep-sleep support and a group mode of exactly SINGLE. A null mode, which is the
        // case before the group info fetch finishes, or any other mode leaves the row out.
        if (device.isDeepSleepSupported() && Tools.getGroupMode(device) == GroupMode.SINGLE) {
            settingItems += EnumListItem.GS_DEEP_SLEEP
        }

        if (device.isFeedbackToneSupported()) {
            settingItems += EnumListItem.GS_FEEDBACK_TONES
        }

        settingItems += EnumListItem.GS_RENAME
        if (isSupportedRegion) {
            settingItems += EnumListItem.GS_SHORTCUTS
        }
        return settingItems.sortByName().toList()
    }

    /**
     * Same checks as buildGeneralSettingItems, plus GS_BATTERY_SAVING_MODE when the device
     * supports it. It also logs the deep-sleep inputs. buildPartyGroups uses it.
     */
    private fun buildGeneralSettingItemsWithBattery(device: CombinedDevice): List<EnumListItem> {
        val settingItems: MutableList<EnumListItem> = mutableListOf()

        if (device.isAutoPowerOffTimerSupported) {
            settingItems += EnumListItem.GS_AUTO_POWER_OFF
        }
        if (device.isUngroupedDevice()) {
            settingItems += EnumListItem.BRAVONIX_ASSISTANT
        }

        // 添加电池节能模式选项
        if (device.isBatterySavingSupported()) {
            settingItems += EnumListItem.GS_BATTERY_SAVING_MODE
        }

        if (isDefaultAppFlavor() && ProductConfigHelper.supportsBluetoothConfiguration(device.deviceId)) {
            settingItems += EnumListItem.GS_BLUETOOTH_RECONNECTION
        }

        logV(TAG) { supportDeepSleepLogMessage(device) }
        logV(TAG) { deepSleepLogMessage(device) }

        if (device.isDeepSleepSupported() && Tools.getGroupMode(device) == GroupMode.SINGLE) {
            settingItems += EnumListItem.GS_DEEP_SLEEP
        }

        if (device.isFeedbackToneSupported()) {
            settingItems += EnumListItem.GS_FEEDBACK_TONES
        }

        settingItems += EnumListItem.GS_RENAME
        if (isSupportedRegion) {
            settingItems += EnumListItem.GS_SHORTCUTS
        }
        return settingItems.sortByName().toList()
    }

    override fun onItemClick(content: ProductSettingItem?) {
        super.onItemClick(content)
        logV(TAG) { itemClickLogMessage(content) }
        // After super, only the battery-saving row gets extra handling here: its tap sends the
        // next status, as the home-series screen sends it.
        when (content?.itemType) {
            EnumListItem.GS_DEEP_SLEEP -> {
            }

            EnumListItem.GS_BATTERY_SAVING_MODE -> {
                viewModel?.cycleBatterySavingStatus()
            }

            else -> {
            }
        }
    }

    /**
     * super runs first. The deep-sleep tip then opens a dialog with the disabled-in-group message,
     * and other item types get no extra handling.
     */
    override fun onTipsClick(content: ProductSettingItem?) {
        super.onTipsClick(content)
        logV(TAG) { tipsClickLogMessage(content) }
        when (content?.itemType) {
            EnumListItem.GS_DEEP_SLEEP -> {
                // Any earlier tip dialog is closed before the reference is overwritten, so it
                // cannot stay on screen with no reference left to dismiss it.
                progressDialog?.dismiss()
                val dialog = TipsDialog(this, message = getString(ResourceIds3.e_action_disabled_in_group))
                dialog.show()
                progressDialog = dialog
            }
            else -> {

            }
        }
    }

    /**
     * Group order: general, then broadcast quality when the device supports it and
     * bravoNixQualityShown is set, then reset last.
     */
    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        val deviceGroupItems: MutableList<ProductSettingGroup> = mutableListOf()

        // This cast throws ClassCastException if the device is not a CombinedDevice.
        val combinedDevice = device as CombinedDevice
        // General settings
        buildGeneralSettingItems(combinedDevice).apply {
            deviceGroupItems += ProductSettingGroup(EnumListItemType.GENERAL_SETTING, this)
        }

        // Requires both device support and the screen's bravoNixQualityShown flag.
        if (combinedDevice.isBravoNixQualitySupported() && bravoNixQualityShown) {
            deviceGroupItems += ProductSettingGroup(
                EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                listOf(EnumListItem.BRAVONIX_QUALITY)
            )
        }

        // RESTORE_FACTORY_SETTINGS
        addResetGroup(combinedDevice, deviceGroupItems)

        return deviceGroupItems.toList()
    }

    /**
     * Group order: general with battery saving, optional broadcast quality, the fixed Wi-Fi
     * network group, then whatever super.buildDeviceGroups adds, and reset last.
     */
    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return mutableListOf<ProductSettingGroup>().apply {
            // General settings
            buildGeneralSettingItemsWithBattery(device).apply {
                add(ProductSettingGroup(EnumListItemType.GENERAL_SETTING, this))
            }

            if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
                add(
                    ProductSettingGroup(
                        EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                        listOf(EnumListItem.BRAVONIX_QUALITY)
                    )
                )
            }

            // NETWORK
            add(
                ProductSettingGroup(
                    EnumListItemType.NETWORK,
                    listOf(
                        EnumListItem.N_WI_FI,
                        EnumListItem.N_WI_FI_STRENGTH,
                    )
                )
            )

            // The base method gets the list being built, so any groups it adds sit after the
            // network group and before reset.
            super.buildDeviceGroups(device, this@apply)

            // RESTORE_FACTORY_SETTINGS
            addResetGroup(device, this@apply)
        }.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate. If deviceLiveData holds no CombinedDevice at this point, no
        // fetch is started.
        refreshGroupInfoWhenGroupModeMissing()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a tip dialog that may still be open when the activity is destroyed.
        progressDialog?.dismiss()
    }

    /**
     * The TAG and the helpers that build log messages from the clicked item type or the device's
     * deep-sleep state.
     */
    companion object {
        private const val TAG = "OnePortableProductSettingsActivity"

        private fun itemClickLogMessage(content: ProductSettingItem?): String {
            val itemType = content?.itemType
            return "onItemClick() >>> itemType:$itemType"
        }

        private fun tipsClickLogMessage(content: ProductSettingItem?): String {
            val itemType = content?.itemType
            return "onTipsClick() >>> itemType:$itemType"
        }

        private fun supportDeepSleepLogMessage(device: CombinedDevice): String {
            val supportDeepSleep = device.isDeepSleepSupported()
            val groupMode = Tools.getGroupMode(device)
            return "getWifiGeneralSettings() >>> supportDeepSleep:$supportDeepSleep groupMode:$groupMode"
        }

        /**
         * Null at any step of the feature-support chain makes the logged value null.
         */
        private fun deepSleepLogMessage(device: CombinedDevice): String {
            val deepSleep = device.getFeatureSupportInfo()?.featureSupport?.deepSleep?.isSupport
            return "getWifiGeneralSettings() >>> featSupport deepSleep:$deepSleep"
        }
    }
}
