/*
 * Builds the settings groups for a Party Band device in device mode only. buildPartyGroups returns
 * an empty list. The general group holds feedback tones, rename, the backward-screen row for a
 * trio and shortcuts in supported regions, sorted by name. A broadcast-quality group is added when
 * the Bluetooth device reports support and the flag is set. The reset group is built here directly
 * rather than through addResetGroup.
 */
package com.quavorio.product.setting.activity

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.setting.EnumListItem.Companion.sortByName
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup

/**
 * Activity for managing product settings related to the Party Band.
 */
class PartyBandProductSettingsActivity : BaseProductSettingsActivity() {

    /**
     * Reads the device from deviceLiveData, not from a parameter. A null value or another device
     * type makes the cast throw.
     */
    private fun buildPartyBandItems(): List<EnumListItem> {
        val deviceItems: MutableList<EnumListItem> = mutableListOf()

        val partyBandDevice = deviceLiveData.value as PartyBandDevice
        if (partyBandDevice.isTrio) {
            deviceItems += EnumListItem.GS_BACKWARD_SCREEN
        }
        deviceItems += EnumListItem.GS_FEEDBACK_TONES

        deviceItems += EnumListItem.GS_RENAME

        if (isSupportedRegion) {
            deviceItems += EnumListItem.GS_SHORTCUTS
        }

        return deviceItems
    }

    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        val deviceGroupItems: MutableList<ProductSettingGroup> = mutableListOf()

        deviceGroupItems += ProductSettingGroup(
            EnumListItemType.GENERAL_SETTING, buildPartyBandItems().sortByName()
        )

        // btDevice may be null. In that case the == true check is false and no quality group is
        // added.
        val btDevice = (device as PartyBandDevice).btDevice
        if (btDevice?.broadcastQualitySupported == true && bravoNixQualityShown) {
            deviceGroupItems += ProductSettingGroup(
                EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                listOf(EnumListItem.BRAVONIX_QUALITY)
            )
        }

        // The reset group, holding only factory restore, is always added and always comes last.
        deviceGroupItems += ProductSettingGroup(
            EnumListItemType.RESET, listOf(
                EnumListItem.R_RESTORE_FACTORY_SETTINGS
            )
        )

        return deviceGroupItems.toList()
    }

    /**
     * No party-mode groups for this device type.
     */
    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        return listOf()
    }
}
