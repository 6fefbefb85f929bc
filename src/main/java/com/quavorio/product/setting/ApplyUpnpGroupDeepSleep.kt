/*
 * Copies the deep sleep flag from a group change item into the view model's config as ON or OFF.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumDeepSleepConfig
import com.quavorio.command.one.bean.GroupDevicesChangeItem

internal fun ProductSettingViewModel.applyUpnpGroupDeepSleep(item: GroupDevicesChangeItem?) {
    // Any null link returns early and keeps the current config.
    val enable = item?.payload?.prodSetting?.isDeepSleepOn() ?: return
    deepSleepConfig.value = if (enable) EnumDeepSleepConfig.ON else EnumDeepSleepConfig.OFF
}
