/*
 * Builds the settings groups for a One sub device. buildDeviceGroupsAbstract returns one general
 * group from buildDeviceItems, in the order the rows were added. buildPartyGroups returns a
 * general group from buildSubSettingItems, sorted by name and left out when empty. A fixed Wi-Fi
 * network group follows, and addResetGroup adds reset last. In party mode the broadcast-quality
 * row sits inside the general group rather than in a group of its own.
 */
package com.quavorio.product.setting.activity

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.setting.EnumListItem.Companion.sortByName
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isUngroupedDevice
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup

class OneSubProductSettingsActivity : BaseProductSettingsActivity() {

    /**
     * A non-CombinedDevice gets only GS_RENAME and, in supported regions, GS_SHORTCUTS. The list
     * is returned in the order added, without sortByName.
     */
    private fun buildDeviceItems(device: BaseDevice<*, *, *, *, *, *>): List<EnumListItem> {
        val deviceItems: MutableList<EnumListItem> = mutableListOf()

        if (device is CombinedDevice) {
            if (device.isUngroupedDevice()) {
                deviceItems += EnumListItem.BRAVONIX_ASSISTANT
            }
            if (device.isFeedbackToneSupported()) {
                deviceItems += EnumListItem.GS_FEEDBACK_TONES
            }
        }

        deviceItems += EnumListItem.GS_RENAME
        if (isSupportedRegion) {
            deviceItems += EnumListItem.GS_SHORTCUTS
        }
        return deviceItems.toList()
    }

    /**
     * Party-mode rows, with no rename row. The list can be empty: a grouped device without shown
     * broadcast quality, outside a supported region, gets nothing.
     */
    private fun buildSubSettingItems(device: CombinedDevice): List<EnumListItem> {
        val settingItems: MutableList<EnumListItem> = mutableListOf()

        if (device.isUngroupedDevice()) {
            settingItems += EnumListItem.BRAVONIX_ASSISTANT
        }

        // Needs both device support and the screen's bravoNixQualityShown flag.
        if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
            settingItems += EnumListItem.BRAVONIX_QUALITY
        }

        if (isSupportedRegion) {
            settingItems += EnumListItem.GS_SHORTCUTS
        }

        return settingItems.toList()
    }

    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        val deviceGroupItems: MutableList<ProductSettingGroup> = mutableListOf()

        val items = buildDeviceItems(device)

        deviceGroupItems += ProductSettingGroup(
            EnumListItemType.GENERAL_SETTING, items.toList()
        )


        return deviceGroupItems.toList()
    }

    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        val partyGroupItems: MutableList<ProductSettingGroup> = mutableListOf()

        // General settings
        val items = buildSubSettingItems(device).sortByName()
        // An empty general group is skipped, so the network group then comes first.
        if (items.isNotEmpty()) {
            partyGroupItems += ProductSettingGroup(EnumListItemType.GENERAL_SETTING, items)
        }

        // NETWORK
        partyGroupItems += ProductSettingGroup(
            EnumListItemType.NETWORK,
            listOf(
                EnumListItem.N_WI_FI, EnumListItem.N_WI_FI_STRENGTH
            )
        )

        // RESTORE_FACTORY_SETTINGS
        addResetGroup(device, partyGroupItems)

        return partyGroupItems.toList()
    }
}
