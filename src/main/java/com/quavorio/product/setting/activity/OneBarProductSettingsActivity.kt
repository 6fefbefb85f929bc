/*
 * Builds the product settings screen for soundbar-type combined devices and handles their IR
 * learning and deep sleep dialogs. Groups come only from buildPartyGroups, whose general items are
 * chosen by buildGeneralSettingItems from feature checks, group state and region. Deep sleep is
 * listed only once the group mode is known to be SINGLE, so onCreate fetches the group info when
 * it is missing and rebuilds the list afterwards. Each dialog is kept in a field so a repeat
 * click, or onDestroy, dismisses the one already showing.
 */
package com.quavorio.product.setting.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.quavorio.product.setting.EnumListItem.Companion.sortByName
import app.device.dialog.DeviceDialog
import ids.ResourceIds
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isDeepSleepSupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isUngroupedDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingItem
import tips.TipsDialog
import kotlinx.coroutines.launch

open class OneBarProductSettingsActivity : BaseProductSettingsActivity() {
    companion object {
        private const val TAG = "OneBarProductSettingsActivity"
    }

    /**
     * Held so a second click closes the previous dialog instead of stacking another window on top.
     */
    private var irLearningDialog: DeviceDialog? = null
    private var deepSleepDialog: TipsDialog? = null

    /**
     * Fetches the group info when the group mode of a deep sleep capable device is not known yet,
     * so that the deep sleep setting item can be built after the item list is refreshed.
     */
    private fun refreshGroupInfoIfMissing() {
        // Nothing is fetched for a non-combined device, a device without deep sleep, or when the
        // group mode is already known.
        val device = deviceLiveData.value as? CombinedDevice ?: return
        if (!device.isDeepSleepSupported() || Tools.getGroupMode(device) != null) return

        lifecycleScope.launch {
            DebugLog2.debug(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> fetch group info" }
            // Gives up after 15000 ms; a null response leaves the list as it was, so deep sleep
            // stays hidden.
            val rsp = device.syncGetGroupInfoWithTimeout(TAG, 0, 15000L)
            if (rsp == null) {
                DebugLog2.warn(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> fail to fetch group info" }
                return@launch
            }
            DebugLog2.debug(TAG) { "refreshGroupInfoWhenGroupModeMissing() >>> groupMode:${(Tools.getGroupMode(device))}" }
            // Rebuilds the items so buildGeneralSettingItems checks the group mode again.
            // lifecycleScope cancels this coroutine if the activity is destroyed first.
            refreshItemList()
        }
    }

    /**
     * The base handling runs first. Only IR learning opens a dialog here, and only when the device
     * is a CombinedDevice.
     */
    override fun onItemClick(content: ProductSettingItem?) {
        super.onItemClick(content)
        when(content?.itemType) {
            EnumListItem.GS_IR_LEARNING -> {
                irLearningDialog?.dismiss()
                (deviceLiveData.value as? CombinedDevice)?.let {
                    val dialog = DeviceDialog(it, this)
                    dialog.show()
                    irLearningDialog = dialog
                }
            }
            else -> {}
        }
    }

    override fun onTipsClick(content: ProductSettingItem?) {
        super.onTipsClick(content)
        when(content?.itemType) {
            EnumListItem.GS_DEEP_SLEEP -> {
                deepSleepDialog?.dismiss()
                val dialog = TipsDialog(this, message = getString(ResourceIds.deepSleepTipsText))
                dialog.show()
                deepSleepDialog = dialog
            }
            else -> {}
        }
    }

    /**
     * Returns no groups, since this screen builds everything in buildPartyGroups.
     */
    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>) = emptyList<ProductSettingGroup>()

    /**
     * Group order is general, optional Bravonix quality, network, then the base class device
     * groups, with reset last.
     */
    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return buildList {

            add(ProductSettingGroup(
                type = EnumListItemType.GENERAL_SETTING,
                items = buildGeneralSettingItems(device).sortByName()))

            // Needs both device support and the bravoNixQualityShown flag.
            if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
                add(ProductSettingGroup(
                    type = EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                    items = listOf(EnumListItem.BRAVONIX_QUALITY)))
            }

            add(
                ProductSettingGroup(
                    type = EnumListItemType.NETWORK,
                    items = listOf(
                        EnumListItem.N_WI_FI,
                        EnumListItem.N_WI_FI_STRENGTH
                    )
                )
            )

            // Both calls append to this same builder list, which is why they come after the
            // network group and why reset ends up last.
            super.buildDeviceGroups(device, this)

            super.addResetGroup(device, this)

        }.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshGroupInfoIfMissing()
    }

    /**
     * Dismissing here keeps either dialog from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        irLearningDialog?.dismiss()
        deepSleepDialog?.dismiss()
    }

    /**
     * Open so subclasses can swap in their own list; it goes through sortByName before it is
     * grouped.
     */
    open fun buildGeneralSettingItems(device: CombinedDevice): List<EnumListItem> = buildList {

        if (device.isUngroupedDevice()) {
            add(EnumListItem.BRAVONIX_ASSISTANT)
        }

        DebugLog2.debug(TAG){"assembleGeneralSetting: deepSleep featSupport=${device.getFeatureSupportInfo()?.featureSupport?.deepSleep}"}
        DebugLog2.debug(TAG){"assembleGeneralSetting: supportDeepSleep=${device.isDeepSleepSupported()}, getGroupMode=${Tools.getGroupMode(device)}"}
        // A null group mode, before the group info fetch completes, hides deep sleep just like a
        // grouped mode does.
        if (device.isDeepSleepSupported() && Tools.getGroupMode(device) == GroupMode.SINGLE) {
            add(EnumListItem.GS_DEEP_SLEEP)
        }

        if (device.isFeedbackToneSupported()) {
            add(EnumListItem.GS_FEEDBACK_TONES)
        }

        if (device.isIRLearningSupported()) {
            add(EnumListItem.GS_IR_LEARNING)
        }

        // RENAME setting
        add(EnumListItem.GS_RENAME)

        // Shortcuts setting (only visible in supported regions)
        if (isSupportedRegion) {
            add(EnumListItem.GS_SHORTCUTS)
        }
    }.toList()

}
