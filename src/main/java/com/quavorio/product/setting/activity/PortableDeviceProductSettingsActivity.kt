/*
 * Builds the settings list for a portable device as two groups: general settings first, then a
 * reset group holding only factory restore. Party groups are always empty. The general items
 * depend on the device type, the product config, a firmware check and isSupportedRegion.
 */
package com.quavorio.product.setting.activity

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup

class PortableDeviceProductSettingsActivity : BaseProductSettingsActivity() {

    /**
     * Items are listed in insertion order. Feedback tones and rename are always present, while
     * Bravonix and shortcuts are conditional.
     */
    private fun buildGeneralSettingItems(device: BaseDevice<*, *, *, *, *, *>): List<EnumListItem> {
        // Example: a V2DeviceProxy that passes both checks, in a supported region, gives Bravonix,
        // feedback tones, rename and shortcuts, in that order. Outside that region and without the
        // proxy, only feedback tones and rename remain.
        return mutableListOf<EnumListItem>().apply {
            if (device is V2DeviceProxy) {
                // Bravonix needs a V2DeviceProxy, the product to support it, and the firmware
                // check to pass.
                if (ProductConfigHelper.supportsBravonixAssistant(device.deviceId) &&
                    ProductConfigHelper.isNewerThanFirmwareA(device.deviceId, device.getFirmwareVersion())) {
                    add(EnumListItem.BRAVONIX_ASSISTANT)
                }
            }
            add(EnumListItem.GS_FEEDBACK_TONES)
            add(EnumListItem.GS_RENAME)
            if (isSupportedRegion) {
                add(EnumListItem.GS_SHORTCUTS)
            }
        }
    }

    override fun buildDeviceGroupsAbstract(device: BaseDevice<*, *, *, *, *, *>): List<ProductSettingGroup> {
        // toList() returns a new read-only list, so callers do not hold the mutable builder list.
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
