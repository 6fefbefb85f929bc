/*
 * Reuses the soundbar settings screen for a commander group device, with a port-aware view model
 * and a shorter group list. createViewModel passes the port from Tools.getPort to
 * DeviceSettingViewModel. The general items always include IR learning and never deep sleep, and
 * the party groups skip the base device groups. The inherited onCreate still fetches missing group
 * info for deep sleep capable devices and refreshes the list, and the inherited click handlers
 * still open the IR learning dialog.
 */
package com.quavorio.product.setting.activity

import androidx.lifecycle.ViewModelProvider
import com.quavorio.product.setting.EnumListItem.Companion.sortByName
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isUngroupedDevice
import com.quavorio.product.setting.DeviceSettingViewModel
import com.quavorio.product.setting.DeviceSettingViewModelFactory
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingViewModel

class OneCommanderGroupProductSettingsActivity : OneBarProductSettingsActivity() {
    companion object {}

    override fun createViewModel(device: BaseDevice<*, *, *, *, *, *>): ProductSettingViewModel {
        // The port is null when the device is not a CombinedDevice.
        val port = (device as? CombinedDevice)?.let { Tools.getPort(it) }
        val viewModelFactory = DeviceSettingViewModelFactory(device = device, port = port)
        return ViewModelProvider(this, viewModelFactory)[DeviceSettingViewModel::class.java]
    }

    /**
     * Same order as the parent's groups except that super.buildDeviceGroups is never called, so
     * reset follows network directly.
     */
    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return buildList {

            add(ProductSettingGroup(
                type = EnumListItemType.GENERAL_SETTING,
                items = buildGeneralSettingItems(device).sortByName()))

            if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
                add(ProductSettingGroup(
                    type = EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                    items = listOf(EnumListItem.BRAVONIX_QUALITY)))
            }

            add(ProductSettingGroup(
                type = EnumListItemType.NETWORK,
                items = listOf(
                    EnumListItem.N_WI_FI,
                    EnumListItem.N_WI_FI_STRENGTH)))

            super.addResetGroup(device, this)

        }.toList()
    }

    /**
     * IR learning is added with no support check, unlike the parent, and rename is also always
     * present.
     */
    override fun buildGeneralSettingItems(device: CombinedDevice): List<EnumListItem> {
        return buildList {

            if (device.isUngroupedDevice()) {
                add(EnumListItem.BRAVONIX_ASSISTANT)
            }

            if (device.isFeedbackToneSupported()) {
                add(EnumListItem.GS_FEEDBACK_TONES)
            }

            // IR Learn setting
            add(EnumListItem.GS_IR_LEARNING)

            // RENAME setting
            add(EnumListItem.GS_RENAME)

            // Shortcuts setting (only visible in supported regions)
            if (isSupportedRegion) {
                add(EnumListItem.GS_SHORTCUTS)
            }

        }.toList()
    }

}
