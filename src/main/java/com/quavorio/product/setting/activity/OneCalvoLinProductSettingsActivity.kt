/*
 * Builds the settings screen groups for a CombinedDevice, as an ordered list of
 * ProductSettingGroup. A general-settings item list is assembled from device capability and region
 * checks. The device view adds an optional broadcast quality group and then the base reset group.
 * The party view reuses the same item list passed through filterPartyItems, adds a fixed network
 * group, and then lets the base class append its own groups before the reset group.
 */
package com.quavorio.product.setting.activity

import com.quavorio.command.one.bean.GroupMode
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isDeepSleepSupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isDefaultAppFlavor
import com.quavorio.isUngroupedDevice
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.supportsMicSensitivity

class OneCalvoLinProductSettingsActivity : BaseProductSettingsActivity() {
    companion object {
    }

    /** 通用设置项 */
    private fun buildGeneralItems(
        device: CombinedDevice
    ): MutableList<EnumListItem> {
        // Items appear on screen in add order; GS_RENAME is the only item added unconditionally.
        val items = mutableListOf<EnumListItem>()
        if (device.isUngroupedDevice()) {
            /** 单独一组，添加AuraCast Assistant */
            items.add(EnumListItem.BRAVONIX_ASSISTANT)
        }
        //蓝牙重连
        if (isDefaultAppFlavor() && ProductConfigHelper.supportsBluetoothConfiguration(device.deviceId)) {
            items.add(EnumListItem.GS_BLUETOOTH_RECONNECTION)
        }

        //DeepSleep
        if (device.isDeepSleepSupported() && Tools.getGroupMode(device) == GroupMode.SINGLE) {
            items.add(EnumListItem.GS_DEEP_SLEEP)
        }
        /**
         * 提示音
         */
        if (device.isFeedbackToneSupported()) {
            items.add(EnumListItem.GS_FEEDBACK_TONES)
        }
        //麦克风强度
        if (device.supportsMicSensitivity) {
            items.add(EnumListItem.GS_MIC_SENSITIVITY)
        }

        items.add(EnumListItem.GS_RENAME)

        if (isSupportedRegion) {
            items.add(EnumListItem.GS_SHORTCUTS)
        }
        /*
        * 顶面锁定功能
        * */
        if (device.getFeatureSupportInfo()?.featureSupport?.isSupportTopPanelLock == true) {
            items.add(EnumListItem.GS_TOP_PANEL_LOCK)
        }


        return items
    }

    override fun buildDeviceGroupsAbstract(
        device: BaseDevice<*, *, *, *, *, *>
    ): List<ProductSettingGroup> {
        // A device that is not a CombinedDevice gets an empty list, so not even the reset group is
        // shown.
        if (device !is CombinedDevice) return emptyList()
        val result = mutableListOf<ProductSettingGroup>()

        val generalSettingsItems = buildGeneralItems(device)

        val generalSettingsGroup = ProductSettingGroup(
            EnumListItemType.GENERAL_SETTING,
            generalSettingsItems
        )
        result.add(generalSettingsGroup)

        // The quality group needs both device support and the bravoNixQualityShown flag.
        if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
            val broadcastQualitySettingsGroup = ProductSettingGroup(
                EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                listOf(EnumListItem.BRAVONIX_QUALITY)
            )
            result.add(broadcastQualitySettingsGroup)
        }

        // The reset group is appended after the general and quality groups, so it ends up last.
        super.addResetGroup(device, result)

        return result.toList()
    }

    override fun buildPartyGroups(
        device: CombinedDevice
    ): List<ProductSettingGroup> {
        val groups = mutableListOf<ProductSettingGroup>()
        // The party general group starts from the same builder output, narrowed by
        // filterPartyItems.
        val generalSettingsItems = EnumListItem.filterPartyItems(buildGeneralItems(device))

        val generalSettings = ProductSettingGroup(
            EnumListItemType.GENERAL_SETTING,
            generalSettingsItems
        )
        groups.add(generalSettings)



        if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
            val broadcastQualitySettings = ProductSettingGroup(
                EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                listOf(EnumListItem.BRAVONIX_QUALITY)
            )
            groups.add(broadcastQualitySettings)
        }



        val networkSettingsItems = listOf(
            EnumListItem.N_WI_FI,
            EnumListItem.N_WI_FI_STRENGTH,
        )

        // In party mode the network group, holding the Wi-Fi and Wi-Fi strength items, is always
        // added after the optional quality group.
        val soundProfileSettings = ProductSettingGroup(
            EnumListItemType.NETWORK,
            networkSettingsItems
        )
        groups.add(soundProfileSettings)
        // Base groups are inserted here, after the network group and before the reset group, so
        // this call order fixes their position.
        super.buildDeviceGroups(device, groups)
        super.addResetGroup(device, groups)

        return groups.toList()
    }
}
